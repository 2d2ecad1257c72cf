/* The input checks of the account screens: a null message means valid. */
package app.oss.download

object PhoneValidator {
    @JvmStatic
    fun isPhoneNumber(phone: String?) = phone != null && phone.matches(Regex("1\\d{10}"))

    fun validatePhone(phone: String?) =
        if (phone.isNullOrEmpty()) "请输入手机号码" else if (!isPhoneNumber(phone)) "请输入正确的手机号" else null
}

object SpecialCharChecker {
    /** Anything but letters, digits, underscore and Chinese characters. */
    @JvmStatic
    fun containsSpecialChar(text: String?) = text != null && !text.matches(Regex("[\\w\\u4e00-\\u9fa5]*"))
}

object AccountChecker {
    @JvmStatic
    fun isValid(account: String?) = !account.isNullOrEmpty() && !SpecialCharChecker.containsSpecialChar(account)
}

object PasswordValidator {
    fun checkAccount(account: String?) =
        if (account.isNullOrBlank()) "请输入账号" else if (SpecialCharChecker.containsSpecialChar(account.trim())) "账号不能含有特殊字符" else null

    fun checkPassword(password: String?) = if (password == null || password.trim().length !in 6..16) "请输入6~16位密码" else null
}

object InputValidator {
    fun checkPhone(phone: String?) = PhoneValidator.validatePhone(phone)

    fun checkPassword(password: String?) = when {
        password.isNullOrEmpty() -> "请输入密码"
        TextValidator.containsSpecialChars(password) -> "密码不能包含特殊字符"
        password.length !in 6..16 -> "密码应为6—16位字符"
        else -> null
    }

    fun checkNickname(nickname: String?) = when {
        nickname.isNullOrBlank() -> "请输入昵称"
        SpecialCharChecker.containsSpecialChar(nickname) -> "昵称不能含有特殊字符"
        nickname.length > 16 -> "昵称不能超过16个字符"
        else -> null
    }
}
