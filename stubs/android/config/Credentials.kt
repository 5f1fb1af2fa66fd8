// Stand-in for the SSTP engine's login settings.
package config

class Credentials(val username: String, val password: String)
