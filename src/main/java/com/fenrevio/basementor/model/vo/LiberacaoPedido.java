/*
 * Entity for an order release for a client billing unit. It holds a pre-released value, flags for
 * use and release type, and the orders it covers.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LiberacaoPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Unidirectional one-to-many: ID_LIBERACAO_PEDIDO sits in the Pedido table and is written from
     * this list. With no cascade, orders added here are not saved by it.
     */
    @OneToMany
    @JoinColumn(name = "ID_LIBERACAO_PEDIDO")
    private List<Pedido> pedido = new ArrayList<>();
    private Short liberacaoUtilizada;
    private Short tipoLiberacaoPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    private Double valorPreLiberado;
}
