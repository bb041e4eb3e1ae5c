#!/bin/sh
# Plugin program: writes the event text ($2) to the system log, tagged with the receiver ($1).
logger -t "$1" "$2"
