-- Database of declaration 311 (PostgreSQL): the loader that DbAccessImpl writes through, and the
-- secondary base's table of declarations filed by other means.

CREATE SCHEMA d311_loader;

-- the loaded declarations: one column for each value that insert_declaratie311 takes, in its order
CREATE TABLE d311_loader.declaratie311 (
	id serial PRIMARY KEY,
	id_declaratie integer,
	luna varchar, an varchar, d_rec varchar, d_anulare varchar, temei varchar,
	nume_declar varchar, prenume_declar varchar, functie_declar varchar, cui varchar, den varchar,
	adresa varchar, telefon varchar, fax varchar, mail varchar, data_a varchar, d_anul1 varchar,
	d_anul2 varchar, totalplata_a varchar, ob_11 varchar, ob_12 varchar, ob_21 varchar, ob_22 varchar,
	ob_31 varchar, ob_32 varchar, ob_41 varchar, ob_42 varchar, ob_51 varchar, ob_52 varchar,
	count_old_dec bigint, cifs varchar, data_i varchar, ob_61 varchar, ob_62 varchar
);

-- stores one declaration; end_declaratie gives it its declaration id
CREATE FUNCTION d311_loader.insert_declaratie311(OUT mesaj varchar, OUT cod integer,
	luna varchar, an varchar, d_rec varchar, d_anulare varchar, temei varchar,
	nume_declar varchar, prenume_declar varchar, functie_declar varchar, cui varchar, den varchar,
	adresa varchar, telefon varchar, fax varchar, mail varchar, data_a varchar, d_anul1 varchar,
	d_anul2 varchar, totalplata_a varchar, ob_11 varchar, ob_12 varchar, ob_21 varchar, ob_22 varchar,
	ob_31 varchar, ob_32 varchar, ob_41 varchar, ob_42 varchar, ob_51 varchar, ob_52 varchar,
	count_old_dec bigint, cifs varchar, data_i varchar, ob_61 varchar, ob_62 varchar)
LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO d311_loader.declaratie311 (luna, an, d_rec, d_anulare, temei,
		nume_declar, prenume_declar, functie_declar, cui, den,
		adresa, telefon, fax, mail, data_a, d_anul1,
		d_anul2, totalplata_a, ob_11, ob_12, ob_21, ob_22,
		ob_31, ob_32, ob_41, ob_42, ob_51, ob_52,
		count_old_dec, cifs, data_i, ob_61, ob_62)
	VALUES (luna, an, d_rec, d_anulare, temei,
		nume_declar, prenume_declar, functie_declar, cui, den,
		adresa, telefon, fax, mail, data_a, d_anul1,
		d_anul2, totalplata_a, ob_11, ob_12, ob_21, ob_22,
		ob_31, ob_32, ob_41, ob_42, ob_51, ob_52,
		count_old_dec, cifs, data_i, ob_61, ob_62);
	mesaj := 'declaratie311 inregistrata';
	cod := 0;
END $$;

-- gives the declaration id to the declarations stored by this load
CREATE FUNCTION d311_loader.end_declaratie(OUT mesaj varchar, OUT cod integer, declaratie integer)
LANGUAGE plpgsql AS $$
DECLARE
	numar integer;
BEGIN
	UPDATE d311_loader.declaratie311 SET id_declaratie = declaratie WHERE id_declaratie IS NULL;
	GET DIAGNOSTICS numar = ROW_COUNT;
	mesaj := numar || ' declaratii finalizate';
	cod := 0;
END $$;

-- secondary base: declarations filed by other means
CREATE TABLE DECLARATII_311 (
	cif varchar(10),
	tdd_an integer,
	tdd_luna integer
);
