/*
 * Shared helpers for building NFe data: they clean strings through ToolString, turn null or zero
 * numbers into defaults or null, format Date values as text or java.time types, and build
 * date-time stamps whose offset comes either from the JVM default time zone or from a FusoHorario
 * code. The methods keep no state between calls; they read only their arguments, the constant
 * fields, the JVM default zone and ToolDate.isHorarioVerao(). Subclasses call these protected
 * methods directly while filling in their output.
 */
package com.fenrevio.basementorservice.components.nfe;

import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.FusoHorario;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.AuxConverteEmitente;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Instances hold only the constant fields below, so one instance can serve any number of calls.
 */
public class BaseNFeMethods {

    /**
     * These ids are compared case-insensitively with TimeZone.getDefault().getID() in the two
     * time-zone methods to choose an offset group.
     */
    final String AMERICA_MANAUS = "America/Manaus";
    final String AMERICA_RIO_BRANCO = "America/Rio_Branco";
    final String AMERICA_CUIABA = "America/Cuiaba";
    final String AMERICA_EIRUNEPE = "America/Eirunepe";
    final String AMERICA_BOA_VISTA = "America/Boa_Vista";
    final String AMERICA_PORTO_VELHO = "America/Porto_Velho";
    final String AMERICA_SANTAREM = "America/Santarem";
    final String AMERICA_CAMPO_GRANDE = "America/Campo_Grande";
    final String AMERICA_NORONHA = "America/Noronha";
    final String AMERICA_BELEM = "America/Belem";
    final String AMERICA_FORTALEZA = "America/Fortaleza";
    final String AMERICA_RECIFE = "America/Recife";
    final String AMERICA_ARAGUAINA = "America/Araguaina";
    final String AMERICA_MACEIO = "America/Maceio";

    /**
     * Offset suffixes appended after the seconds in the text built by the four-argument
     * formatarData.
     */
    final String DIFF_01_HORAS = "-01:00";
    final String DIFF_02_HORAS = "-02:00";
    final String DIFF_03_HORAS = "-03:00";
    final String DIFF_04_HORAS = "-04:00";

    /**
     * A tipoFusoHorario equal to this value means the offset comes from the machine's default
     * zone; any other value makes the date methods read the FusoHorario code instead.
     */
    final Short FUSO_HORARIO_COMPUTADOR = (short) 0;

    protected final String ISENTO = "ISENTO";
    protected static final TLogger logger = TLogger.get(AuxConverteEmitente.class);


    protected String refina(String text) {
        return ToolString.refina(text);
    }

    /**
     * Blank results become null: a null or whitespace-only refined string returns null, and
     * anything else is returned untrimmed.
     */
    protected String refinaNull(String text) {
        String refined = ToolString.refina(text);
        refined = ((refined != null) && (refined.trim().length() > 0)) ? refined : null;
        return refined;
    }

    /**
     * A null value returns null before toString is called; otherwise the value's string form is
     * refined, so a Long 42 goes through as "42".
     */
    protected String refina(Object value) {
        if (value == null) {
            return null;
        }

        return ToolString.refina(value.toString());
    }

    protected String refinaXML(String text) {
        return ToolString.clearSpecialCharacXML(text);
    }

    /**
     * Same blank-to-null rule as refinaNull, applied after clearSpecialCharacXML.
     */
    protected String refinaXMLNull(String text) {
        String refined = ToolString.clearSpecialCharacXML(text);
        refined = ((refined != null) && (refined.trim().length() > 0)) ? refined : null;
        return refined;
    }

    /**
     * Null is treated as 0.0 before ToolFormatter rounds to decimalSize places.
     */
    protected Double formatarNumeros(Double num, int decimalSize) {
        if (num == null) {
            num = 0.0;
        }
        return ToolFormatter.arrredondarNumero(num, decimalSize);
    }

    /**
     * Both null and exactly 0.0 return null. The zero test runs before rounding, so 0.001 with
     * decimalSize 2 passes the test and is handed to formatarNumeros.
     */
    protected Double formatarNumerosNullCaso0(Double num, int decimalSize) {
        if (num == null) {
            num = 0.0;
        }
        if (num == 0.0) {
            return null;
        }
        return formatarNumeros(num, decimalSize);

    }

    /**
     * Null becomes 0, so a missing Integer is refined as "0"; use formatarNumerosNullCaso0 when a
     * missing value should be left out.
     */
    protected String formatarNumeros(Integer num) {
        if (num == null) {
            num = 0;
        }
        return refina(num.toString());
    }

    /**
     * Null and 0 both return null; 5 returns refina("5").
     */
    protected String formatarNumerosNullCaso0(Integer num) {
        if (num == null) {
            num = 0;
        }
        if (num == 0) {
            return null;
        }
        return refina(num.toString());
    }

    /**
     * Long versions follow the same rules as the Integer pair above.
     */
    protected String formatarNumeros(Long num) {
        if (num == null) {
            num = 0l;
        }
        return refina(num.toString());
    }

    protected String formatarNumerosNullCaso0(Long num) {
        if (num == null) {
            num = 0l;
        }
        if (num == 0l) {
            return null;
        }
        return refina(num.toString());
    }

    /**
     * The Short overload has no null-on-zero counterpart in this class.
     */
    protected String formatarNumeros(Short num) {
        if (num == null) {
            num = 0;
        }
        return refina(num.toString());
    }

    protected String formatarData(Date data) {
        if (data == null) {
            return null;
        }
        return ToolDate.dateToStr(data, "yyyy-MM-dd");
    }

    /**
     * Conversion uses the JVM default zone, so near midnight the same Date can give different
     * LocalDate values on machines set to different zones.
     */
    protected LocalDate formatarLocalData(Date data) {
        if (data == null) {
            return null;
        }
        return data.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    protected String formatarDataNull(Date data) {
        if (data == null) {
            return null;
        }
        return formatarData(data);
    }

    /**
     * The mask is passed unchanged to ToolDate.dateToStr.
     */
    protected String formatarData(Date data, String mask) {
        if (data == null) {
            return null;
        }
        return ToolDate.dateToStr(data, mask);
    }

    protected String formatarHora(Date data) {
        if (data == null) {
            return null;
        }
        return ToolDate.dateToStr(data, "HH:mm:ss");
    }

    protected ZonedDateTime dateToZonedDateTime(Date date) {
        if (date == null) {
            return null;
        }
        return dateToZonedDateTime(date, java.time.ZoneId.systemDefault());
    }

    protected ZonedDateTime dateToZonedDateTime(Date date, java.time.ZoneId zone) {
        if (date == null) {
            return null;
        }
        return ZonedDateTime.ofInstant(date.toInstant(), zone);
    }

    /**
     * A non-empty FusoHorario code is used as a ZoneId id; ZoneId.of throws DateTimeException if
     * the code cannot be parsed. A null fusoHorario or an empty code falls back to the system
     * default zone.
     */
    protected ZonedDateTime dateToZonedDateTime(Date date, FusoHorario fusoHorario) {
        if (date == null) {
            return null;
        }
        ZoneId zone = null;
        if (fusoHorario != null && !isEmptyString(fusoHorario.getCodigo())) {
            zone = java.time.ZoneId.of(fusoHorario.getCodigo());
        }
        if (zone == null) {
            zone = java.time.ZoneId.systemDefault();
        }
        return ZonedDateTime.ofInstant(date.toInstant(), zone);
    }

    /**
     * Inverts ToolMethods.isStrWithData, so the result is true whenever that method finds no data.
     */
    protected Boolean isEmptyString(String value) {
        return !ToolMethods.isStrWithData(value);
    }

    protected Boolean isAffirmative(Number value) {
        return ToolMethods.isAffirmative(value);
    }

    protected Boolean isEquals(Object o1, Object o2) {
        return ToolMethods.isEquals(o1, o2);
    }

    /**
     * Case-insensitive comparison; o1 is dereferenced, so it must be non-null.
     */
    protected Boolean isEquals(String o1, String o2) {
        return o1.equalsIgnoreCase(o2);
    }

    /**
     * Case-sensitive, unlike isEquals(String, String); text must be non-null.
     */
    protected Boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    /**
     * Returns null instead of throwing when the value is empty or ToolString does not accept it as
     * an integer.
     */
    protected Integer stringToInteger(String value) {
        if (!isEmptyString(value) && ToolString.isAIntegerNumber(value)) {
            return Integer.valueOf(value);
        }
        return null;
    }

    /**
     * Joins the arguments that isEmptyString does not flag, with single spaces. For example, ("Rua
     * A", "10") builds " Rua A 10", which is trimmed to "Rua A 10". If no argument is kept, the
     * result is null.
     */
    protected String combinaStrings(String... args) {
        String strFinal = "";
        for (String arg : args) {
            if (!isEmptyString(arg)) {
                strFinal += " " + arg;
            }
        }
        // The trim removes the leading space added before the first kept argument.
        if (!isEmptyString(strFinal.trim())) {
            return strFinal.trim();
        } else {
            return null;
        }
    }

    /**
     * A null item or a null or empty list gives false without calling contains. Otherwise the raw
     * List's contains decides, using equals.
     */
    protected Boolean contains(Object item, List itens) {
        if (item == null) {
            return false;
        }
        if (itens == null || itens.isEmpty()) {
            return false;
        }
        return itens.contains(item);
    }

    protected Integer yearFromDate(Date date) {
        if (date == null) {
            return null;
        }
        return ToolDate.yearFromDate(date);
    }

    protected String onlyNumbers(String value) {
        if (value == null) {
            return null;
        }
        return ToolString.onlyNumbers(value);
    }

    /**
     * Builds data + "T" + hora + offset, taking the date part from dataNota and the time part from
     * horaNota. tipoFusoHorario must be non-null because equals is called on it. For example, with
     * default zone America/Cuiaba and isHorarioVerao() false, the text ends in -04:00.
     */
    protected String formatarData(Date dataNota, Date horaNota, Short tipoFusoHorario, FusoHorario fusoHorario){
        if (dataNota == null){
            return null;
        }
        String data = ToolDate.dateToStr(dataNota, "yyyy-MM-dd");
        String hora = ToolDate.dateToStr(horaNota, "HH:mm:ss");
        String formatado = data + "T" + hora;
        if (tipoFusoHorario.equals(FUSO_HORARIO_COMPUTADOR)){
            // offset derived from the machine's default time zone, adjusted for daylight saving time
            if (TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_MANAUS)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_RIO_BRANCO)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_EIRUNEPE)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_BOA_VISTA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_PORTO_VELHO)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_SANTAREM)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_CUIABA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_CAMPO_GRANDE)){
                // Zones in the first group get -03:00 when isHorarioVerao() is true, otherwise
                // -04:00.
                if (ToolDate.isHorarioVerao()){
                    formatado += DIFF_03_HORAS;
                } else {
                    formatado += DIFF_04_HORAS;
                }
            } else if (TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_NORONHA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_BELEM)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_FORTALEZA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_RECIFE)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_ARAGUAINA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_MACEIO)){
                // Noronha gets -02:00 normally and -01:00 during daylight saving. The other zones
                // in this group get -03:00, or -02:00 during daylight saving.
                if (!TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_NORONHA)){
                    formatado += ToolDate.isHorarioVerao() ? DIFF_02_HORAS : DIFF_03_HORAS;
                } else if (ToolDate.isHorarioVerao()){
                    formatado += DIFF_01_HORAS;
                } else {
                    formatado += DIFF_02_HORAS;
                }
            } else {
                // Any default zone not in either list, including zones outside these ids, gets
                // -02:00 when isHorarioVerao() is true, otherwise -03:00.
                if (ToolDate.isHorarioVerao()){
                    formatado += DIFF_02_HORAS;
                } else {
                    formatado += DIFF_03_HORAS;
                }
            }
        } else {
            // The code is appended after the seconds exactly as stored; fusoHorario must be
            // non-null on this branch.
            String codigo = fusoHorario.getCodigo();
            formatado += codigo;
        }

        return formatado;
    }

    /**
     * Uses the same zone groups as the text version but returns a ZonedDateTime built from a
     * single Date, so the offset follows the zone rules for that instant rather than
     * isHorarioVerao().
     */
    protected ZonedDateTime formatarDataZonedDateTime(Date dataHoraNota, Short tipoFusoHorario, FusoHorario fusoHorario){
        if (dataHoraNota == null){
            return null;
        }
        ZonedDateTime data;
        if (tipoFusoHorario.equals(FUSO_HORARIO_COMPUTADOR)) {
            if (TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_MANAUS)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_RIO_BRANCO)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_EIRUNEPE)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_BOA_VISTA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_PORTO_VELHO)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_SANTAREM)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_CUIABA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_CAMPO_GRANDE)) {

                // Every default zone in the first group is converted with America/Manaus rules,
                // not with the machine's own zone.
                data = ZonedDateTime.ofInstant(dataHoraNota.toInstant(), java.time.ZoneId.of(AMERICA_MANAUS));

            } else if (TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_NORONHA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_BELEM)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_FORTALEZA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_RECIFE)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_ARAGUAINA)
                    || TimeZone.getDefault().getID().equalsIgnoreCase(AMERICA_MACEIO)) {
                // Every zone in the second list is converted with its own rules.
                data = ZonedDateTime.ofInstant(dataHoraNota.toInstant(), java.time.ZoneId.systemDefault());

            } else {
                // Default zones not in either list also use the system default.
                data = ZonedDateTime.ofInstant(dataHoraNota.toInstant(), java.time.ZoneId.systemDefault());
            }
        } else {
            // ZoneId.of throws DateTimeException if the code cannot be parsed; fusoHorario must be
            // non-null here.
            String codigo = fusoHorario.getCodigo();
            data = ZonedDateTime.ofInstant(dataHoraNota.toInstant(), java.time.ZoneId.of(codigo));
        }
        return data;
    }

    /**
     * Checks fone1, fone2, cel1 and cel2 in that order, and each non-blank value replaces the
     * earlier one, so the last non-blank field wins. For example, fone1 "1111" with cel1 "2222"
     * returns "2222". If all four are blank, the result is null. The value is returned untrimmed,
     * and complemento must be non-null.
     */
    protected String getFone(Complemento complemento) {
        String fone = null;
        if ((complemento.getFone1() != null) && (complemento.getFone1().trim().length() > 0)) {
            fone = complemento.getFone1();
        }
        if ((complemento.getFone2() != null) && (complemento.getFone2().trim().length() > 0)) {
            fone = complemento.getFone2();
        }
        if ((complemento.getCel1() != null) && (complemento.getCel1().trim().length() > 0)) {
            fone = complemento.getCel1();
        }
        if ((complemento.getCel2() != null) && (complemento.getCel2().trim().length() > 0)) {
            fone = complemento.getCel2();
        }
        return fone;
    }

}
