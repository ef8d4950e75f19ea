/*
 * Stores and reads account data in the private "sp_user_data" SharedPreferences file: the
 * password, the email, the device ID and a login model serialized with Gson under "AccessData".
 * Every write uses apply, so it returns before the value reaches disk, while later reads in the
 * same process already see it. The getters for the password, the email and the login model turn a
 * missing or empty entry into null.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.obvinix.accountcenter.bean.LoginModel

object UserPrefs {
    /*保存密码*/
    fun savePassword(context: Context, email: String) {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString("password_disk", email)
        editor?.apply()
    }

    /*获取密码*/
    fun getPassword(context: Context): String? {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val password = sp?.getString("password_disk", "")
        // An empty stored string and an absent key both end up as null, because the default passed
        // to getString is empty.
        password?.let {
            return if (it.isNotEmpty()) password else null
        }
        return null
    }

    /*清除密码*/
    fun clearPasswordDisk(context: Context) {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.remove("password_disk")?.apply()
    }

    /*保存用户名*/
    fun saveEmail(context: Context, email: String) {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString("email_disk", email)
        editor?.apply()
    }

    /*获取用户名*/
    fun getEmail(context: Context): String? {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val account = sp?.getString("email_disk", "")
        account?.let {
            return if (it.isNotEmpty()) account else null
        }
        return null
    }

    /*保存设备id*/
    fun saveDeviceId(context: Context, deviceId: String) {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString("device_id", deviceId)
        editor?.apply()
    }

    /*获取设备id*/
    fun getDeviceId(context: Context): String? {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        // Unlike the other getters, this one returns an empty string rather than null when no
        // device ID is stored.
        val deviceId = sp?.getString("device_id", "")
        return deviceId

    }

    fun clearDeviceId(context: Context) {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.remove("device_id")
        editor?.apply()
    }

    /*清除登录数据*/
    fun clearAccessData(context: Context) {
        // Drops only the saved login model; the password, email and device ID stay.
        context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE).edit()
            .remove("AccessData").apply()
    }

    /*保存登录信息*/
    fun saveLoginModel(context: Context, model: LoginModel?) {
        // Gson turns a null model into the JSON text null, which is stored as a non-empty string,
        // so getLoginModel later parses it back to null.
        val data = Gson().toJson(model)
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString("AccessData", data)
        editor?.apply()
    }

    /*获取登录信息*/
    fun getLoginModel(context: Context): LoginModel? {
        val sp = context.getSharedPreferences("sp_user_data", Context.MODE_PRIVATE)
        val accessData = sp?.getString("AccessData", "")
        accessData?.let {
            if (it.isNotEmpty()) {
                // If the stored JSON is malformed, Gson throws here instead of returning null.
                return Gson().fromJson(it, LoginModel::class.java)
            }
        }
        return null

    }
}
