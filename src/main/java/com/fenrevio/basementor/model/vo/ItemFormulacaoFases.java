/*
 * JPA entity for one productive phase inside a FormulacaoFases, owning two child collections that
 * are saved, merged and deleted with it. Each child holds the foreign key, so adding a child to a
 * list also requires setting the child's back-reference for the link to be stored.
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
public class ItemFormulacaoFases implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA")
    private FaseProdutiva faseProdutiva;
    /**
     * Removing an element from this list deletes its row on flush because of orphanRemoval; the
     * list starts empty rather than null.
     */
    @OneToMany(mappedBy = "itemFormulacaoFases", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPerdaFormFasesProd> itemPerdaFormFaseProd = new ArrayList<>();
    /**
     * Mapped by ItemFormFasesProdutivas.itemFormulacaoFase, so that field, not this list, decides
     * the stored link.
     */
    @OneToMany(mappedBy = "itemFormulacaoFase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemFormFasesProdutivas> itensFormFasesProdutivas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULACAO_FASES")
    private FormulacaoFases formulacaoFases;
}
