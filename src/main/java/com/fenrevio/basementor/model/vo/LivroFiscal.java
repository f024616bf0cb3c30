/*
 * Entity for one line of a fiscal book. It carries tax rates and accumulated tax amounts for a key
 * made of the CFOP, the account, the ICMS, IPI, PIS and COFINS incidences and the book date. The
 * key constructor sets the key and the rates and leaves every amount at its 0.0 default. equals
 * and hashCode look only at key fields, comparing referenced entities by identifier and dates by
 * instant, so a freshly built entry and a stored one with the same key match in sets and maps.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LivroFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaCofinsQtde;
    private Double aliquotaIcms;
    private Double aliquotaPis;
    private Double aliquotaPisQtde;
    /**
     * The name is spelled aliqutoaIcmsProduto, and the constructor parameter and the Lombok
     * accessors (getAliqutoaIcmsProduto) keep that spelling.
     */
    private Double aliqutoaIcmsProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private Date dataLivro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_COFINS")
    private IncidenciaPisCofins incidenciaCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    /**
     * PIS and COFINS incidences share the type IncidenciaPisCofins, and equals compares each
     * against its own counterpart.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS")
    private IncidenciaPisCofins incidenciaPis;
    /**
     * Observations link back through their livroFiscal field; they are saved and deleted with the
     * entry, and one removed from the list is deleted.
     */
    @OneToMany(mappedBy = "livroFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoLivroFiscal> obsLivroFiscal = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    // Amounts start at 0: the book entry of a new key is built with its key only and the
    // items' amounts are added into it (SCompLivroFiscal, CompLivroFiscalBase).
    private Double valorBCIcmsSt = 0.0;
    private Double valorCofins = 0.0;
    private Double valorContSocial = 0.0;
    private Double valorDifAliquota = 0.0;
    private Double valorFCP = 0.0;
    private Double valorFCPSt = 0.0;
    private Double valorFCPStRetido = 0.0;
    private Double valorFreteIcmsST = 0.0;
    private Double valorFundoPobreza = 0.0;
    private Double valorFunrural = 0.0;
    private Double valorIcms = 0.0;
    private Double valorIcmsDesonerado = 0.0;
    private Double valorIcmsDiferimento = 0.0;
    private Double valorIcmsIsento = 0.0;
    private Double valorIcmsOutros = 0.0;
    private Double valorIcmsPartilhaDest = 0.0;
    private Double valorIcmsPartilhaRem = 0.0;
    private Double valorIcmsSemAprov = 0.0;
    private Double valorIcmsSt = 0.0;
    private Double valorIcmsTributado = 0.0;
    private Double valorInss = 0.0;
    private Double valorIpiComercio = 0.0;
    private Double valorIpiDevolucao = 0.0;
    private Double valorIpiIndustria = 0.0;
    private Double valorIpiIsento = 0.0;
    private Double valorIpiObservacao = 0.0;
    private Double valorIpiOutros = 0.0;
    private Double valorIpiTributado = 0.0;
    private Double valorIrrf = 0.0;
    private Double valorIss = 0.0;
    private Double valorLei10833 = 0.0;
    private Double valorOutros = 0.0;
    private Double valorPis = 0.0;
    private Double valorSestSenat = 0.0;
    private Double valorTotal = 0.0;
    private Double vrBCCofins = 0.0;
    private Double vrBCCustoICMSST = 0.0;
    private Double vrBCPis = 0.0;
    private Double vrCustoICMSST = 0.0;
    private Double vrNaoTribIcms = 0.0;
    /**
     * Unlike the amounts above, the FCP rates have no default and stay null until set, because the
     * key constructor does not set them.
     */
    private Double aliquotaFCP;
    private Double aliquotaFCPSt;
    private Double aliquotaFCPStRetido;
    private Short cancelado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE")
    private Cidade cidade;
    private Short descartarDapi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short entradaSaidaNaturezaOp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF")
    private UnidadeFederativa uf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_ICMS_ST")
    private UnidadeFederativa ufIcmsSt;

    /**
     * JPA constructor. An entry built this way has all seven key fields null, so it equals any
     * other entry whose key fields are all null.
     */
    public LivroFiscal() {
    }

    /**
     * Book entry for the given key: CFOP, account, ICMS/IPI/PIS/COFINS incidences, rates and
     * date. Entries with the same key are the same book line (see equals).
     */
    public LivroFiscal(Cfop cfop, PlanoConta planoConta, IncidenciaIcms incidenciaIcms, IncidenciaIpi incidenciaIpi,
            Double aliquotaIcms, Double aliqutoaIcmsProduto, Date dataLivro, IncidenciaPisCofins incidenciaPis,
            IncidenciaPisCofins incidenciaCofins, Double aliquotaPis, Double aliquotaCofins, Double aliquotaPisQtde,
            Double aliquotaCofinsQtde) {
        // The argument order differs from the field order: the PIS and COFINS incidences come
        // between the date and the rates. Because both are IncidenciaPisCofins, swapping them at a
        // call site still compiles.
        this.cfop = cfop;
        this.planoConta = planoConta;
        this.incidenciaIcms = incidenciaIcms;
        this.incidenciaIpi = incidenciaIpi;
        this.aliquotaIcms = aliquotaIcms;
        this.aliqutoaIcmsProduto = aliqutoaIcmsProduto;
        this.dataLivro = dataLivro;
        this.incidenciaPis = incidenciaPis;
        this.incidenciaCofins = incidenciaCofins;
        this.aliquotaPis = aliquotaPis;
        this.aliquotaCofins = aliquotaCofins;
        this.aliquotaPisQtde = aliquotaPisQtde;
        this.aliquotaCofinsQtde = aliquotaCofinsQtde;
    }

    /**
     * Two entries are the same book line when their key fields match: CFOP, account, the four
     * incidences and the date. Entities compare by identifier and dates by instant. Rates, values
     * and totals are not part of the key: a stored entry reused when the books are rebuilt has its
     * rates zeroed with its values (SCompLivroFiscal.zerarLivro) and must still match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LivroFiscal)) {
            return false;
        }
        LivroFiscal l = (LivroFiscal) o;
        // Each referenced entity is reduced to its identifier, so two instances of the same row
        // match. A reference whose identifier is null counts the same as no reference at all.
        return same(idOf(cfop), idOf(l.cfop))
                && same(idOf(planoConta), idOf(l.planoConta))
                && same(idOf(incidenciaIcms), idOf(l.incidenciaIcms))
                && same(idOf(incidenciaIpi), idOf(l.incidenciaIpi))
                && same(dataLivro, l.dataLivro)
                && same(idOf(incidenciaPis), idOf(l.incidenciaPis))
                && same(idOf(incidenciaCofins), idOf(l.incidenciaCofins));
    }

    /**
     * Hash of the CFOP and account identifiers and the date, which equal entries share.
     */
    @Override
    public int hashCode() {
        // Uses three of the seven key fields. Entries that are equal always share these fields, so
        // the hash stays consistent; lines that differ only in incidences collide. The date enters
        // as its millisecond value to match the instant check in equals. Changing cfop, planoConta
        // or dataLivro while the entry is in a HashSet, or is a HashMap key, leaves it filed under
        // its old hash.
        return Objects.hash(idOf(cfop), idOf(planoConta), dataLivro == null ? null : dataLivro.getTime());
    }

    /**
     * There is one overload per referenced type, and each maps null to null. The
     * IncidenciaPisCofins overload serves both incidenciaPis and incidenciaCofins.
     */
    private static Long idOf(Cfop v) {
        return v == null ? null : v.getIdentificador();
    }

    private static Long idOf(PlanoConta v) {
        return v == null ? null : v.getIdentificador();
    }

    private static Long idOf(IncidenciaIcms v) {
        return v == null ? null : v.getIdentificador();
    }

    private static Long idOf(IncidenciaIpi v) {
        return v == null ? null : v.getIdentificador();
    }

    private static Long idOf(IncidenciaPisCofins v) {
        return v == null ? null : v.getIdentificador();
    }

    /** Null-safe equality: numbers (identifiers) by value, dates by instant, anything else by equals. */
    private static boolean same(Object a, Object b) {
        // Covers two nulls as well as the same instance.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Identifiers arrive as boxed Longs, which can be distinct objects holding the same value.
        // For example, two Long 1000 instances fail the reference check above but both give 1000.0
        // here, so they match.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        if (a instanceof Date && b instanceof Date) {
            // The check compares millisecond values. This avoids Timestamp.equals, which returns
            // false for a plain Date even at the same instant, making the result independent of
            // argument order.
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        return a.equals(b);
    }
}
