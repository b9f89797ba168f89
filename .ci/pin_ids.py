#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to its value in view/re/R.java:
writes res/values/ids.xml (the ids the layouts declare) and res/values/public.xml."""
import os, re, glob

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/syvovio/fw5/view/re/R.java')
GENERATED = ('ids.xml', 'public.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
	'integer': 'integer', 'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'attr': 'attr'}

pinned, kind = {}, None
for line in open(R_JAVA):
	m = re.search(r'static final class (\w+)', line)
	if m:
		kind = m.group(1)
	m = re.search(r'int (\w+) = (0x[0-9a-f]+);', line)
	if m and kind != 'styleable':
		pinned[(kind, m.group(1))] = m.group(2)

defined, ids = set(), set()
for path in glob.glob(os.path.join(RES, '*/*')):
	folder, name = path.split(os.sep)[-2:]
	kind = folder.split('-')[0]
	if kind == 'values':
		if name in GENERATED:
			continue
		text = open(path, encoding='utf-8').read()
		for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?)/?>', text):
			m = re.search(r'\bname="([^"]+)"', attrs)
			if m and tag in VALUE_TAGS and not m.group(1).startswith('android:'):
				defined.add((VALUE_TAGS[tag], m.group(1)))
			if m and tag == 'item' and 'type="id"' in attrs:
				ids.add(m.group(1))
		continue
	defined.add((kind, name.split('.')[0]))
	if name.endswith('.xml'):
		ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
ids = sorted(i for i in ids if ('id', i) in pinned)
defined.update(('id', i) for i in ids)

def write(name, lines):
	with open(os.path.join(RES, 'values', name), 'w', encoding='utf-8') as f:
		f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_ids.py -->\n<resources>\n')
		f.writelines('\t' + l + '\n' for l in lines)
		f.write('</resources>\n')

write('ids.xml', ['<item type="id" name="%s"/>' % i for i in ids])
write('public.xml', ['<public type="%s" name="%s" id="%s"/>' % (k, n, pinned[(k, n.replace('.', '_'))])
	for k, n in sorted(defined) if (k, n.replace('.', '_')) in pinned])
