/*
 * JPA entity with dates, quantities, a note and lazy links to the company, event, order,
 * requisition and production type that a ComunicadoProducao row refers to. Its items live in a
 * cascaded child list, and two of its links cascade to their targets, so those rows follow this
 * entity's save. Lombok writes the accessors.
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
public class ComunicadoProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataEntradaSaida;
    private Date dataFinal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_PRODUCAO")
    private EventoOsProducaoLinhaProd eventoOsProducao;
    /**
     * Inverse side: each item must set its comunicadoProducao back-reference or its foreign key
     * stays empty, and removing an item from the list deletes its row.
     */
    @OneToMany(mappedBy = "comunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemComunicadoProducao> itemComunicadoProducao = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO_PROD_SOB_ENC")
    private OrdemServicoProdSobEnc ordemServicoProdSobEnc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PRODUCAO_SPED")
    private TipoProducaoSped tipoProducaoSped;
    private Short tipoRateioDesmProdConjunta;
    /**
     * Cascades every operation, so removing this entity also removes the linked stock entry.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_WMS_ENTRADA_ESTOQUE")
    private WmsEntradaEstoque wmsEntradaEstoque;
    private Date dataCadastro;
    private Double quantidadeProd;
    private Double quantidadeRef;
    /**
     * No REMOVE here: the integration record is saved with this entity but survives its deletion.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_INTEG_COM_PROD_IT_COMUN_PROD")
    private IntegComProdItemComunicadoProd integComProdItemComunicadoProd;

    public ComunicadoProducao() {
    }

    /**
     * The communication's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        // Before the sequence assigns the identifier, this returns the text "null".
        return String.valueOf(identificador);
    }
}
