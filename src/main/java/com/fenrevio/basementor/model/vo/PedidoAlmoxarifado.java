/*
 * Persists a request record as a JPA entity with Lombok-generated accessors. It references one
 * Empresa, NaturezaOperacao and Usuario, each loaded lazily on first access, and it owns its
 * ItemPedidoAlmoxarifado rows. It also stores scheduling, registration and issue dates and a note.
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
public class PedidoAlmoxarifado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Items are saved and deleted with the request, and an item dropped from this list is deleted
     * on flush. Each item's pedidoAlmoxarifado field holds the foreign key, so set it when adding
     * an item.
     */
    @OneToMany(mappedBy = "pedidoAlmoxarifado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPedidoAlmoxarifado> itensPedido = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private Date dataAgendamento;
    private Date dataCadastro;
    private Date dataEmissao;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public PedidoAlmoxarifado() {
    }
}
