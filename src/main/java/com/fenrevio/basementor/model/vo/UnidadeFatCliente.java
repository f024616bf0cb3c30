/*
 * Maps a client's billing unit: its client, person, address, tax and person categories, sync
 * codes, update dates and a list of plots. Each link has its own cascade. The address is fully
 * owned. The person is only persisted and merged along. Plots are children deleted with the unit
 * or when dropped from the list.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class UnidadeFatCliente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_UNIDADE_FAT_CLIENTE")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS")
    private CategoriaCbsIbs categoriaCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    private String codigoSincronizacao;
    private String codigoSincronizacao2;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSevTerc;
    /**
     * CascadeType.ALL includes REMOVE, so deleting this unit also deletes its Endereco.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO")
    private Endereco endereco;
    /**
     * Points to another row of this same table, and nothing in this class sets or checks it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FIRST")
    private UnidadeFatCliente first;
    /**
     * Persist and merge reach the person, but removing the unit leaves the Pessoa row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * Mapped by TalhaoPropriedade.unidadeFatCliente, which writes the key. A plot dropped from
     * this list is deleted.
     */
    @OneToMany(mappedBy = "unidadeFatCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TalhaoPropriedade> talhoes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIBUINTE_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    private Short unidadeFatPadrao;
    private Short usarComoEnderecoEnt;

    public UnidadeFatCliente() {
    }

    /**
     * The name of the billing unit's person, as the order messages that name the unit show it.
     */
    @Override
    public String toString() {
        // Falls back to the identifier when no person is linked. A saved unit with id 15 and no
        // person gives "15", and an unsaved one gives "null". A lazy person must still be loadable
        // for getNome.
        return pessoa != null ? pessoa.getNome() : String.valueOf(identificador);
    }
}
