// Stand-in for the SSTP engine's connection options (none are read).
package config

class ConnectionOptions
