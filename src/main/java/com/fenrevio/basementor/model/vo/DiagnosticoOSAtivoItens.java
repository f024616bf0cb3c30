/*
 * Stores one item line of a diagnosed procedure: a quantity of a grade colour, a flag for
 * generating a warehouse request, the user who entered it, and the linked request item. Every
 * association is a lazy many-to-one, so this row holds each foreign key itself.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DiagnosticoOSAtivoItens implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short gerarPedidoAlmox;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Persist, merge, refresh and detach cascade to the request item, but remove does not. Saving
     * this item also saves a new request item, while deleting it leaves the request item in the
     * database.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_PEDIDO_ALMOXARIFADO")
    private ItemPedidoAlmoxarifado itemPedidoAlmoxarifado;
    private Double quantidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DIAGNOSTI_OS_ATIVO_SERV_PROC")
    private DiagnosticoOSAtivoServProc diagnosticoOSAtivoServProc;

    public DiagnosticoOSAtivoItens() {
    }
}
