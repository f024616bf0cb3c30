/*
 * Maps one Reinf 2010 line as a JPA entity. It links an ApuracaoReinf, a CadastroNacionalObra, a
 * company and a person, and it owns two child lists: note lines and ReinfPreEvento rows. Lombok
 * generates the accessors. Every reference is lazy, so it must be read while the persistence
 * context is open.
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
public class ItemReinf2010 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACAO_REINF")
    private ApuracaoReinf apuracaoReinf;
    /**
     * The only reference here that cascades persist, merge, refresh and detach, so a new
     * CadastroNacionalObra is saved along with this item. Remove is not cascaded, so the obra row
     * outlives the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CNO")
    private CadastroNacionalObra cno;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * These are wrapper Shorts and may be null. Nothing in this class restricts their values.
     */
    private Short indicadorEmpreitada;
    private Short indicadorObra;
    /**
     * ItemReinfNotas2010.itemReinf2010 owns this link, so adding to the list alone stores no
     * foreign key. A row dropped from the list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "itemReinf2010", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinfNotas2010> itens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * The itemReinf2010 field of ReinfPreEvento owns this link. The list starts empty, so new
     * instances can take children without a null check.
     */
    @OneToMany(mappedBy = "itemReinf2010", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();

    /**
     * JPA uses this no-arg constructor to build instances when it reads rows.
     */
    public ItemReinf2010() {
    }
}
