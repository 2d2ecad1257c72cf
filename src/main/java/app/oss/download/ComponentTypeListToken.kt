/*
 * A Gson TypeToken subclass that captures List<ComponentType> for parsing.
 */
package app.oss.download

import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.entities.ComponentType

class ComponentTypeListToken : TypeToken<List<ComponentType>>()
