// Stand-in for the two servers the olshop app talks to (protocol: shared/API.md):
//   - the shop's HTTP API: POST /API/<name>.php, JSON body in, JSON object out;
//   - the RajaOngkir shipping API: base URL /rajaongkir (/subdistrict, /cost, /waybill).
// Node 20 built-ins only. Loads seed.json (beside this file) at start; all state lives in memory.
// Usage: node stubs/server.js [port]   (default 8765; 0 picks a free port; 127.0.0.1 only)
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));

// ---------- helpers ----------

function str(value) {
  return value === undefined || value === null ? '' : String(value);
}

// Highest number found in the given ids ("NT12" -> 12), used to continue after the seed's ids.
function maxNumber(ids) {
  return ids.reduce((max, id) => Math.max(max, parseInt(str(id).replace(/\D/g, ''), 10) || 0), 0);
}

const counters = {
  user: maxNumber(db.users.map((u) => u.id)),
  order: maxNumber(db.orders.map((o) => o.id)),
  nota: maxNumber(db.notas.map((n) => n.nomor_nota)
    .concat(...db.payments.map((p) => p.nota.map((n) => n.no_nota)))),
};

function today() {
  const d = new Date();
  const pad = (n) => String(n).padStart(2, '0');
  return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate());
}

function ok(fields) {
  return Object.assign({ isSuccess: '1' }, fields);
}

function fail(message) {
  return { isSuccess: '0', message: message };
}

// A list field may arrive as a nested array or as its JSON text; anything else gives null.
function listOf(value) {
  if (typeof value === 'string') {
    try {
      value = JSON.parse(value);
    } catch (e) {
      return null;
    }
  }
  return Array.isArray(value) ? value : null;
}

function findUser(id) {
  return db.users.find((u) => u.id === str(id));
}

function findProduct(kode) {
  return db.produk.find((p) => p.kode_produk === str(kode));
}

// The first subdistrict of any city that matches, or null.
function findSubdistrict(match) {
  for (const kota of db.kota) {
    const kec = kota.kecamatan.find(match);
    if (kec) return kec;
  }
  return null;
}

// ---------- views (what the app reads) ----------

function jenisView(p) {
  return p.jenis.map((j) => ({ id_jenis: j.id_jenis, nama_jenis: j.nama_jenis, harga: j.harga, stok: j.stok }));
}

function productView(p) {
  return {
    kode_produk: p.kode_produk,
    nama_produk: p.nama_produk,
    harga: p.harga,
    deskripsi: p.deskripsi,
    jenis: jenisView(p),
    status: p.status,
    kelipatan: p.kelipatan,
    gambar: p.gambar.map((url) => ({ url: url })),
  };
}

function orderView(o) {
  return {
    id: o.id, nama_produk: o.nama_produk, jumlah: o.jumlah, nama_jenis: o.nama_jenis,
    keterangan: o.keterangan, harga: o.harga, berat: o.berat,
  };
}

// ---------- shop API ----------

const shop = {
  'login.php': (b) => {
    const email = str(b.email).toLowerCase();
    const user = db.users.find((u) => u.email.toLowerCase() === email);
    if (!user || user.password !== str(b.password) || user.active !== '1') {
      return fail('Email atau password salah, atau akun belum aktif !');
    }
    return ok({ id_user: user.id });
  },

  'register.php': (b) => {
    const keys = ['email', 'password', 'nama', 'telp', 'alamat', 'bbm'];
    if (keys.some((k) => str(b[k]) === '')) return fail('Data belum lengkap !');
    const email = str(b.email).toLowerCase();
    if (db.users.some((u) => u.email.toLowerCase() === email)) return fail('Email sudah terdaftar !');
    const user = { id: String(++counters.user), active: '1' };
    keys.forEach((k) => { user[k] = str(b[k]); });
    db.users.push(user);
    return ok({ message: 'Register berhasil', id_user: user.id });
  },

  'get_kategori.php': () => ok({
    kategori: db.kategori.map((k) => ({ id_kategori: k.id_kategori, nama_kategori: k.nama_kategori })),
  }),

  'home.php': () => ok({
    banner: db.produk.filter((p) => p.banner === '1').map((p) => Object.assign(productView(p), {
      url: p.slide_url,
      url_produk: p.gambar[0] || '',
    })),
  }),

  'produk_list.php': (b) => {
    let list;
    if (str(b.id_kategori) !== '') list = db.produk.filter((p) => p.id_kategori === str(b.id_kategori));
    else if (str(b.status) !== '') list = db.produk.filter((p) => p.status === str(b.status));
    else return fail('Kategori atau status tidak diberikan !');
    return ok({
      produk: list.map((p) => Object.assign(productView(p), {
        total_stok: String(p.jenis.reduce((sum, j) => sum + Number(j.stok), 0)),
      })),
    });
  },

  'submit_order.php': (b) => {
    const user = findUser(b.id_user);
    if (!user) return fail('User tidak dikenal !');
    const p = findProduct(b.kode_produk);
    if (!p) return fail('Produk tidak ditemukan !');
    const jenis = p.jenis.find((j) => j.id_jenis === str(b.id_jenis));
    if (!jenis) return fail('Varian tidak ditemukan !');
    const jumlah = str(b.jumlah);
    if (!/^\d+$/.test(jumlah) || Number(jumlah) < 1) return fail('Jumlah tidak valid !');
    if (Number(jumlah) > Number(jenis.stok)) return fail('Stok tidak cukup ! Sisa stok : ' + jenis.stok);
    jenis.stok = String(Number(jenis.stok) - Number(jumlah));
    const order = {
      id: String(++counters.order), id_user: user.id, kode_produk: p.kode_produk,
      nama_produk: p.nama_produk, id_jenis: jenis.id_jenis, nama_jenis: jenis.nama_jenis,
      jumlah: String(Number(jumlah)), keterangan: str(b.keterangan), harga: jenis.harga,
      berat: p.berat, status: p.status, nota: '',
    };
    db.orders.push(order);
    return ok({ message: 'Pesanan berhasil ditambahkan', id: order.id });
  },

  'order_list.php': (b) => ok({
    order: db.orders
      .filter((o) => o.id_user === str(b.id_user) && o.status === str(b.status) && o.nota === '')
      .map(orderView),
  }),

  'jne_kota.php': () => ok({ kota: db.kota.map((k) => ({ id: k.id, nama: k.nama })) }),

  'jne_kecamatan.php': (b) => {
    const kota = db.kota.find((k) => k.nama === str(b.nama));
    if (!kota) return fail('Kota tidak ditemukan !');
    return ok({ kecamatan: kota.kecamatan.map((k) => ({ nama: k.nama })) });
  },

  'jne_hasil.php': (b) => {
    const kec = findSubdistrict((k) => k.nama === str(b.nama));
    if (!kec) return fail('Kecamatan tidak ditemukan !');
    return ok({ reguler: kec.reguler, oke: kec.oke, yes: kec.yes });
  },

  'submit_nota.php': (b) => {
    const user = findUser(b.id_user);
    if (!user) return fail('User tidak dikenal !');
    const list = listOf(b.order);
    if (!list || list.length === 0) return fail('Tidak ada order !');
    const ids = [...new Set(list.map((o) => str(o && o.id)))];
    const orders = ids.map((id) => db.orders.find((o) => o.id === id && o.id_user === user.id && o.nota === ''));
    if (orders.includes(undefined)) return fail('Order tidak ditemukan !');
    const nota = { nomor_nota: 'NT' + (++counters.nota), id_user: user.id, tanggal: today(), paid: '0', orders: ids };
    ['nama_penerima', 'nomor_penerima', 'nama_pengirim', 'nomor_pengirim', 'alamat_pengiriman',
      'ongkir', 'total_bayar', 'total_harga', 'tipe'].forEach((k) => { nota[k] = str(b[k]); });
    orders.forEach((o) => { o.nota = nota.nomor_nota; });
    db.notas.push(nota);
    return ok({ message: 'Nota berhasil dibuat', nomor_nota: nota.nomor_nota });
  },

  'nota_list.php': (b) => ok({
    nota: db.notas.filter((n) => n.id_user === str(b.id_user) && n.paid === '0').map((n) => ({
      nomor_nota: n.nomor_nota, tanggal: n.tanggal, total_harga: n.total_harga, ongkir: n.ongkir,
      total_bayar: n.total_bayar, alamat_pengiriman: n.alamat_pengiriman, nama_pengirim: n.nama_pengirim,
      nomor_pengirim: n.nomor_pengirim, nama_penerima: n.nama_penerima, nomor_penerima: n.nomor_penerima,
      order: n.orders.map((id) => orderView(db.orders.find((o) => o.id === id))),
    })),
  }),

  'submit_payment.php': (b) => {
    const user = findUser(b.id_user);
    if (!user) return fail('User tidak dikenal !');
    const list = listOf(b.nota);
    if (!list || list.length === 0) return fail('Tidak ada nota !');
    const numbers = [...new Set(list.map((n) => str(n && n.no_nota)))];
    const notas = numbers.map((no) => db.notas.find((n) => n.nomor_nota === no && n.id_user === user.id && n.paid === '0'));
    if (notas.includes(undefined)) return fail('Nota tidak ditemukan !');
    notas.forEach((n) => { n.paid = '1'; });
    db.payments.push({
      id_user: user.id, jumlah: str(b.jumlah), bank: str(b.bank), nomor_rekening: str(b.nomor_rekening),
      nama_rekening: str(b.nama_rekening), nota: numbers.map((no) => ({ no_nota: no })),
      tanggal: today(), complete: '0', no_resi: '', shipped: '0', url: '',
    });
    return ok({ message: 'Konfirmasi pembayaran terkirim' });
  },

  'payment_list.php': (b) => ok({
    payment: db.payments.filter((p) => p.id_user === str(b.id_user)).map((p) => ({
      jumlah: p.jumlah, bank: p.bank, nomor_rekening: p.nomor_rekening,
      nota: p.nota.map((n) => ({ no_nota: n.no_nota })), tanggal: p.tanggal, complete: p.complete,
      no_resi: p.no_resi, shipped: p.shipped, url: p.url,
    })),
  }),

  'profile.php': () => ok(Object.assign({}, db.profile)),

  'term_condition.php': () => ok({ name: db.term.name, url: db.term.url, deskripsi: db.term.deskripsi }),

  'notification.php': (b) => {
    const pending = db.notices.filter((n) => n.id_user === str(b.id_user) && n.sent === '0' && findProduct(n.kode_produk));
    if (pending.length === 0) return fail('Tidak ada notifikasi');
    pending.forEach((n) => { n.sent = '1'; });
    return ok({
      notif: pending.map((n) => Object.assign(productView(findProduct(n.kode_produk)), { judul: n.judul })),
    });
  },
};

// ---------- RajaOngkir API ----------

function roReply(code, description, key, value) {
  const body = { rajaongkir: { status: { code: code, description: description } } };
  if (key) body.rajaongkir[key] = value;
  return { code: code, body: body };
}

function roSubdistrict(q) {
  const cityId = str(q.get('city'));
  if (cityId === '') return roReply(400, 'Bad request. Missing city.');
  const id = str(q.get('id'));
  const results = [];
  db.kota.filter((k) => k.id === cityId).forEach((kota) => {
    kota.kecamatan.filter((k) => id === '' || k.id === id).forEach((k) => {
      results.push({ subdistrict_id: k.id, subdistrict_name: k.nama, city_id: kota.id, city: kota.nama });
    });
  });
  return roReply(200, 'OK', 'results', results);
}

// A place by type: "city" -> a city, "subdistrict" -> a subdistrict (both carry courier rates).
function findPlace(type, id) {
  if (type === 'city') return db.kota.find((k) => k.id === id) || null;
  if (type === 'subdistrict') return findSubdistrict((k) => k.id === id);
  return null;
}

function roCost(f) {
  const fields = ['origin', 'originType', 'destination', 'destinationType', 'weight', 'courier'];
  const missing = fields.find((k) => str(f.get(k)) === '');
  if (missing) return roReply(400, 'Bad request. Missing ' + missing + '.');
  if (!findPlace(f.get('originType'), f.get('origin'))) return roReply(400, 'Invalid origin.');
  const dest = findPlace(f.get('destinationType'), f.get('destination'));
  if (!dest) return roReply(400, 'Invalid destination.');
  const weight = Number(f.get('weight'));
  if (!(weight > 0)) return roReply(400, 'Invalid weight.');
  const kg = Math.ceil(weight / 1000);
  const results = [];
  for (const code of f.get('courier').toLowerCase().split(':')) {
    const kurir = db.kurir[code];
    if (!kurir) return roReply(400, 'Invalid courier: ' + code + '.');
    // A destination without the courier's rate has no service: its costs list is empty.
    results.push({
      code: code,
      name: kurir.name,
      costs: !dest[code] ? [] : [{
        service: kurir.service,
        description: kurir.description,
        cost: [{ value: Number(dest[code]) * kg, etd: kurir.etd, note: kurir.note }],
      }],
    });
  }
  return roReply(200, 'OK', 'results', results);
}

function roWaybill(f) {
  const number = str(f.get('waybill'));
  const courier = str(f.get('courier')).toLowerCase();
  if (number === '' || courier === '') return roReply(400, 'Bad request. Missing waybill or courier.');
  const w = db.waybills.find((x) => x.waybill === number && x.courier === courier);
  if (!w) return roReply(400, 'Invalid waybill.');
  return roReply(200, 'OK', 'result', {
    delivered: w.delivered,
    summary: w.summary,
    details: w.details,
    delivery_status: w.delivery_status,
    manifest: w.manifest,
  });
}

function rajaOngkir(req, url, text) {
  if (str(req.headers.key).trim() === '') return roReply(400, 'Invalid key.');
  const route = req.method + ' ' + url.pathname;
  if (route === 'GET /rajaongkir/subdistrict') return roSubdistrict(url.searchParams);
  if (route === 'POST /rajaongkir/cost') return roCost(new URLSearchParams(text));
  if (route === 'POST /rajaongkir/waybill') return roWaybill(new URLSearchParams(text));
  return roReply(404, 'Not found.');
}

// ---------- HTTP ----------

function send(res, code, body) {
  const data = JSON.stringify(body);
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(data) });
  res.end(data);
}

function handle(req, res, text) {
  const url = new URL(req.url, 'http://127.0.0.1');
  if (url.pathname.startsWith('/rajaongkir/')) {
    const reply = rajaOngkir(req, url, text);
    return send(res, reply.code, reply.body);
  }
  const match = /^\/API\/([a-z_]+\.php)$/.exec(url.pathname);
  if (!match || !shop[match[1]] || req.method !== 'POST') return send(res, 404, fail('Not found'));
  let body;
  try {
    body = JSON.parse(text);
  } catch (e) {
    return send(res, 200, fail('Body bukan JSON !'));
  }
  if (!body || typeof body !== 'object' || Array.isArray(body)) return send(res, 200, fail('Body bukan objek JSON !'));
  send(res, 200, shop[match[1]](body));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    try {
      handle(req, res, Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      send(res, 500, fail('Server error: ' + e.message));
    }
  });
});

const port = process.argv[2] === undefined ? 8765 : Number(process.argv[2]);
server.listen(port, '127.0.0.1', () => {
  console.log('listening on http://127.0.0.1:' + server.address().port);
});
