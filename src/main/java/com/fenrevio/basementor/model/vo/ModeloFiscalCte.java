/*
 * Maps a CT-e fiscal model: PIS, COFINS and ICMS rates, an ICMS base reduction, a CFOP, a nature
 * of operation, ICMS and PIS/COFINS incidence and a CBS/IBS sub-model. These sit together with a
 * modal, an operation type, a service type, a person category, companies and three UF sets. Every
 * single reference is lazy with no cascade, and the many-to-many lists write only join-table rows,
 * so every referenced row must already exist.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloFiscalCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaIcms;
    private Double aliquotaPis;
    private String calcIcmsOutraUf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    /**
     * MODELO_FISCAL_CTE_EMPRESA holds the model and company pairs; changing this list rewrites
     * those join rows and never touches Empresa itself.
     */
    @ManyToMany
    @JoinTable(name = "MODELO_FISCAL_CTE_EMPRESA", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_CTE"), inverseJoinColumns = @JoinColumn(name = "ID_EMPRESA"))
    private List<Empresa> empresas = new ArrayList<>();
    private Short gerarFinanceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CBS_IBS")
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private Integer opcaoContabilizacao;
    private Double reducaoBaseCalcIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_MODAL")
    private TipoModal tipoModal;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_OPERACAO_CTE")
    private TipoOperacaoCte tipoOperacaoCte;
    /**
     * The three UF lists use separate join tables, MODELO_FISCAL_CTE_UF_ORIGEM,
     * MODELO_FISCAL_CTE_UF_DEST and MODELO_FISCAL_CTE_UF_TOMADOR, so one UnidadeFederativa can sit
     * in several lists at once without clashing.
     */
    @ManyToMany
    @JoinTable(name = "MODELO_FISCAL_CTE_UF_ORIGEM", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_CTE"), inverseJoinColumns = @JoinColumn(name = "ID_UNIDADE_FEDERATIVA"))
    private List<UnidadeFederativa> unidadeFederativas = new ArrayList<>();
    @ManyToMany
    @JoinTable(name = "MODELO_FISCAL_CTE_UF_DEST", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_CTE"), inverseJoinColumns = @JoinColumn(name = "ID_UNIDADE_FEDERATIVA"))
    private List<UnidadeFederativa> unidadeFederativasDest = new ArrayList<>();
    @ManyToMany
    @JoinTable(name = "MODELO_FISCAL_CTE_UF_TOMADOR", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_CTE"), inverseJoinColumns = @JoinColumn(name = "ID_UNIDADE_FEDERATIVA"))
    private List<UnidadeFederativa> unidadeFederativasTomador = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_SERVICO_CTE")
    private TipoServicoCte tipoServicoCte;

    /**
     * The CT-e fiscal model's number (its identifier), as the texts that name it show it; it
     * carries no other name.
     */
    @Override
    public String toString() {
        // String.valueOf on a null Long gives "null" for a new, unsaved model, and gives the plain
        // number, such as "42", once the sequence has assigned the key.
        return String.valueOf(identificador);
    }
}
