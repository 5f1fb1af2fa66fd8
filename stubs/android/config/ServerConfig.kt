// Stand-in for the SSTP engine's server settings.
package config

class ServerConfig(val host: String, val credentials: Credentials)
