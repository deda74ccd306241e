#!/usr/bin/env bash
# Builds the long word lists that entity reads (raw it2, nl2, en2, ru2, fr2, es2, de2) from
# Debian's word-list packages into the res folder given as $1, in the charset entity reads each
# with: ISO-8859-1, and UTF-8 for Russian.
set -euo pipefail
raw="$1/raw"
mkdir -p "$raw"
latin1() { iconv -c -f UTF-8 -t ISO-8859-1//TRANSLIT "$1" > "$raw/$2.txt"; }
latin1 /usr/share/dict/italian it2
latin1 /usr/share/dict/dutch nl2
latin1 /usr/share/dict/american-english en2
latin1 /usr/share/dict/french fr2
latin1 /usr/share/dict/spanish es2
latin1 /usr/share/dict/ngerman de2
# hunspell's dictionary: a count on its first line, then word/flags.
tail -n +2 /usr/share/hunspell/ru_RU.dic | cut -d/ -f1 > "$raw/ru2.txt"
