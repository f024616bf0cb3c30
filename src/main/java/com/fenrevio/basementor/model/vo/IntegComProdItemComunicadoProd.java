/*
 * Persists a link between an IntegracaoComProducaoItem and a ComunicadoProducao. The parent item's
 * comunicadosProducao list holds these rows and cascades every operation to them.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "INTEG_COM_PROD_IT_COMUNICA_PROD")
@Getter
@Setter
public class IntegComProdItemComunicadoProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
    private ComunicadoProducao comunicadoProducao;
    /**
     * Every cascade except REMOVE applies here, so saving a link can save or merge its parent
     * item, but deleting a link never deletes the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO_ITEM")
    private IntegracaoComProducaoItem integracaoComProducaoItem;

    public IntegComProdItemComunicadoProd() {
    }
}
