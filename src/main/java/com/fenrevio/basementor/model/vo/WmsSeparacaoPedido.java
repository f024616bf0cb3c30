/*
 * JPA entity for the separation of a WMS order into boxes and the checking of those boxes. It owns
 * the boxes, each holding its conferred grade lines, and it links to the order, its separation
 * map, the separating user and a stock exit. Planned quantity, weight and volume totals sit beside
 * their conferred counterparts, along with percConferido.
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
public class WmsSeparacaoPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short conferenciaFinalizada;
    private Short conferidoIntegralmente;
    private Date dataCadastro;
    private Date dataSaida;
    private Date dataSeparacao;
    @OneToMany(mappedBy = "separacaoPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsSeparacaoPedidoEmb> embalagens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Every operation cascades to the map, removal included. Deleting this separation therefore
     * also deletes its map and, through the map's list, the map's lines.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_MAPA_SEPARACAO")
    private WmsPedidoMapaSep mapaSeparacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO_WMS")
    private WmsPedido pedidoWms;
    private Double percConferido;
    private Double quantidadeTotal;
    private Double quantidadeTotalConf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SEPARACAO")
    private Usuario usuarioSeparacao;
    /**
     * Persist and merge cascade to the exit, so a new WmsSaidaEstoque set here is inserted with
     * the separation.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_WMS_SAIDA_ESTOQUE")
    private WmsSaidaEstoque wmsSaidaEstoque;
    private Double pesoTotal;
    private Double pesoTotalConf;
    private Double volumeTotaConf;
    private Double volumeTotal;

    /**
     * The picking's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Because identificador is a Long, String.valueOf takes the Object overload. An unsaved
        // separation therefore shows as the text "null", and identifier 42 shows as "42".
        return String.valueOf(identificador);
    }
}
