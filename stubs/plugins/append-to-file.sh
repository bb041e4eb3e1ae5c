#!/bin/sh
# Plugin program: appends the event text ($2) to the file named by the receiver ($1).
echo "$2" >> "$1"
