/*
 * A mutable holder of device, app and user details; only serialNum, osVersion and ip may be null.
 */
package app.oss.download

data class Terminal(
        var device: String,
        var serialNum: String?,
        var osVersion: String?,
        var ip: String?,
        var appVersion: String,
        var ebookPlayerVersion: String,
        var coursewarePlayerVersion: String,
        var token: String,
        var osType: String,
        var nickName: String,
        var schoolName: String,
        var phone: String,
        var networkEnvironment: String
)
