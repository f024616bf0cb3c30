/*
 * JPA entity that ties a Cliente to a Double total and to a ReinfAquisicaoProdRural. It owns two
 * child lists that are saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class EsocClienteProducaoRural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    /**
     * These are inverse sides: NotaPropriaAquisicaoProdRural.cliente and
     * ReinfPreEvento.aquisicaoCliente hold the foreign keys, so those fields must point here for
     * cascaded children to be linked.
     */
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NotaPropriaAquisicaoProdRural> notas = new ArrayList<>();
    @OneToMany(mappedBy = "aquisicaoCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REINF_AQUISICAO")
    private ReinfAquisicaoProdRural reinfAquisicao;
    private Double valorBrutoAquisicao;

    /**
     * Kept because JPA needs a no-argument constructor, and declaring the one-argument constructor
     * removes the implicit default.
     */
    public EsocClienteProducaoRural() {
    }

    /**
     * Sets only the client. The identifier, the lists and the other fields keep their defaults,
     * and the lists start out empty.
     */
    public EsocClienteProducaoRural(Cliente cliente) {
        this.cliente = cliente;
    }
}
