/*
 * JPA entity that links a Produto, GradeCor, Equipamento, CentroCusto, CentroEstoque, Colaborador,
 * Empresa, TurnoDeTrabalho and several type references through lazy many-to-one joins. It also
 * carries quantities, dates and a codigoBarras, and owns a list of OutrosPreEventoOsLProd rows. No
 * association is read from the database until it is first accessed, so callers must touch the ones
 * they need inside the transaction. The owned list follows this entity through persist, merge and
 * remove.
 */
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
public class PreEventoOsLinhaProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Each OutrosPreEventoOsLProd writes the foreign key through its preEventoOsLinhaProducao
     * field. Removing one from this list deletes it.
     */
    @OneToMany(mappedBy = "preEventoOsLinhaProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OutrosPreEventoOsLProd> outrosPreEventoOsLProd = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    private Short apontado;
    /**
     * Named ativo but typed Equipamento and joined on ID_ATIVO, so it holds a reference, not a
     * flag.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATIVO")
    private Equipamento ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataCadastro;
    private Date dataEvento;
    private Date dataFinal;
    private Date dataInicio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * There are two separate links to EventoOsProducaoLinhaProd on different columns, so an
     * instance can refer to two distinct events or to the same one twice.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_PRODUCAO_LIN_PROD")
    private EventoOsProducaoLinhaProd eventoOSProducaoLinProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENT_OS_PROD_LIN_PROD_ORIGE")
    private EventoOsProducaoLinhaProd eventoOSProducaoLinProdOrigem;
    private Double peso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUBDIVISA_OS_PROD_LINHA_PROD")
    private SubdivisaoOSProdLinhaProd subdivisaoOSProdLinhaProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DEFEITOS")
    private TiposDefeitos tipoDefeitos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO")
    private TipoEvento tipoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PRODUCAO")
    private TipoProducao tipoProducao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TURNO_TRABALHO")
    private TurnoDeTrabalho turnoTrabalho;
    private String codigoBarras;

    /**
     * JPA uses a no-argument constructor to instantiate entities when it loads rows.
     */
    public PreEventoOsLinhaProducao() {
    }
}
