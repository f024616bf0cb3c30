package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
    private Double aliqutoaIcmsProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private Date dataLivro;
    private String incidenciaCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    private String incidenciaPis;
    @OneToMany(mappedBy = "livroFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoLivroFiscal> obsLivroFiscal = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Double valorBCIcmsSt;
    private Double valorCofins;
    private Double valorContSocial;
    private Double valorDifAliquota;
    private Double valorFCP;
    private Double valorFCPSt;
    private Double valorFCPStRetido;
    private Double valorFreteIcmsST;
    private Double valorFundoPobreza;
    private Double valorFunrural;
    private Double valorIcms;
    private Double valorIcmsDesonerado;
    private Double valorIcmsDiferimento;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsPartilhaDest;
    private Double valorIcmsPartilhaRem;
    private Double valorIcmsSemAprov;
    private Double valorIcmsSt;
    private Double valorIcmsTributado;
    private Double valorInss;
    private Double valorIpiComercio;
    private Double valorIpiDevolucao;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIrrf;
    private Double valorIss;
    private Double valorLei10833;
    private Double valorOutros;
    private Double valorPis;
    private Double valorSestSenat;
    private Double valorTotal;
    private Double vrBCCofins;
    private Double vrBCCustoICMSST;
    private Double vrBCPis;
    private Double vrCustoICMSST;
    private Double vrNaoTribIcms;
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

    public LivroFiscal(Cfop cfop, PlanoConta planoConta, IncidenciaIcms incidenciaIcms, IncidenciaIpi incidenciaIpi, Double doubleValue, Double doubleValue2, Date date, IncidenciaPisCofins incidenciaPisCofins, IncidenciaPisCofins incidenciaPisCofins2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6) {
        // DRAFT-BODY
    }
}
