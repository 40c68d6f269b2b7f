// Stand-in for the Adapty SDK's AdaptyError (com.adapty.errors, see com/adapty/Adapty.kt).
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
