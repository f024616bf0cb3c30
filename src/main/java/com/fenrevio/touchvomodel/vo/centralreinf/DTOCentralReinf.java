/*
 * One snapshot of an event panel: thirteen lists, one per event code, each holding rows of a
 * nested type. Several codes share a row type: r2010 and r2020 use DTOR20Res, r4010 and r4020 use
 * DTOR40Res, and r2098, r4099 and r9000 use DTOReinfRes. Every nested row type other than
 * DTOEventosReinf embeds a DTOEventosReinf with submission details.
 */
package com.fenrevio.touchvomodel.vo.centralreinf;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentralReinf {

    /**
     * No list is initialized, so an event code with no rows may arrive as null rather than empty;
     * check before iterating.
     */
    private List<DTOCentralReinf.DTOR1000> r1000;
    private List<DTOCentralReinf.DTOR1070> r1070;
    /**
     * Same row type as r2020. Only the field a row sits in tells the two codes apart, because
     * DTOR20Res has no code field of its own.
     */
    private List<DTOCentralReinf.DTOR20Res> r2010;
    private List<DTOCentralReinf.DTOR20Res> r2020;
    private List<DTOCentralReinf.DTOR2060> r2060;
    private List<DTOCentralReinf.DTOReinfRes> r2098;
    private List<DTOCentralReinf.DTOR2099> r2099;
    /**
     * Shares DTOR40Res with r4020, so a row moved between the two lists carries nothing that
     * records its code.
     */
    private List<DTOCentralReinf.DTOR40Res> r4010;
    private List<DTOCentralReinf.DTOR40Res> r4020;
    /**
     * Kept apart from r4020 with its own row type, which carries bases and values instead of a
     * person id and name.
     */
    private List<DTOCentralReinf.DTOR4020NaoIdentificado> r4020NaoIdentificado;
    private List<DTOCentralReinf.DTOR4040> r4040;
    private List<DTOCentralReinf.DTOReinfRes> r4099;
    private List<DTOCentralReinf.DTOReinfRes> r9000;

    public DTOCentralReinf() {
    }

    /**
     * Submission details embedded in the other row types: batch id, identificador, a
     * validity-start Date, and recibo, registro, status, tipo and usuario strings.
     */
    @Getter
    @Setter
    public static class DTOEventosReinf {

        private Long idLote;
        private Long identificador;
        private Date inVal;
        private String recibo;
        private String registro;
        private String status;
        private String tipo;
        private String usuario;

        public DTOEventosReinf() {
        }
    }

    @Getter
    @Setter
    public static class DTOR1000 {

        private String classTrib;
        private String configCert;
        private String contatoEmp;
        private String desenvSof;
        /**
         * The only field in this file marked with DTOToString.
         */
        @DTOToString
        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long identificador;
        private String sitPess;

        public DTOR1000() {
        }
    }

    @Getter
    @Setter
    public static class DTOR1070 {

        private String codSusp;
        private Date dataDecisao;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        /**
         * fimVal and inVal are Strings here, while inVal in DTOEventosReinf and DTOReinfRes is a
         * Date, so values must be parsed or formatted when moved between them.
         */
        private String fimVal;
        private Long identificador;
        private String inVal;
        private String indAutProc;
        private String indSusp;
        /**
         * An Integer caps the number at 2,147,483,647, so a longer digit sequence cannot be stored
         * and any leading zero is lost.
         */
        private Integer numeroProcessoJudicial;
        private String tipoProc;

        public DTOR1070() {
        }
    }

    @Getter
    @Setter
    public static class DTOR2060 {

        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long identificador;
        private Date periodo;
        private Double recBruta;
        private Double vlrContPrev;

        public DTOR2060() {
        }
    }

    @Getter
    @Setter
    public static class DTOR2099 {

        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long identificador;
        private Date periodo;
        private String pessoa;

        public DTOR2099() {
        }
    }

    /**
     * Shared by r2010 and r2020; adds cno, indicadorObra and tipoEmpreitada to the person and
     * company fields found in DTOR40Res.
     */
    @Getter
    @Setter
    public static class DTOR20Res {

        private String cno;
        private String cnpj;
        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long idPessoa;
        private Long identificador;
        private String indicadorObra;
        private String nomePessoa;
        private String tipoEmpreitada;

        public DTOR20Res() {
        }
    }

    @Getter
    @Setter
    public static class DTOR4020NaoIdentificado {

        private Double baseAgreg;
        private Double baseCofins;
        private Double baseIrrf;
        private Double basePis;
        private String cnpj;
        private Date dataPag;
        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long identificador;
        private String natRend;
        private Double valorAgreg;
        private Double valorBruto;
        private Double valorIrrf;
        private Double valorPis;

        public DTOR4020NaoIdentificado() {
        }
    }

    @Getter
    @Setter
    public static class DTOR4040 {

        private Double baseIrrf;
        private String cpf;
        private Date dataPag;
        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long identificador;
        private String natRendimento;
        private Double valorBruto;
        /**
         * baseIrrf and valorIrff are separate Doubles; the withheld value is not computed from the
         * base here.
         */
        private Double valorIrff;

        public DTOR4040() {
        }
    }

    @Getter
    @Setter
    public static class DTOR40Res {

        private String cnpj;
        private String empresa;
        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long idPessoa;
        private Long identificador;
        private String nomePessoa;

        public DTOR40Res() {
        }
    }

    /**
     * Summary row that repeats inVal, recibo, registro, status, tipo and usuario from
     * DTOEventosReinf at its own level, and also embeds one. The two copies are set independently
     * and may differ.
     */
    @Getter
    @Setter
    public static class DTOReinfRes {

        private DTOCentralReinf.DTOEventosReinf eventosReinf;
        private Long idEvento;
        private Long idPreEvento;
        private Date inVal;
        private String recibo;
        private String registro;
        private String status;
        /**
         * termVal has no counterpart in DTOEventosReinf, so it exists only at this level.
         */
        private Date termVal;
        private String tipo;
        private String usuario;

        public DTOReinfRes() {
        }
    }
}
