/*
 * JPA record of a bordero for one Empresa. It holds an origin and a target CarteiraCobranca,
 * dataBordero and dataCadastro, and a cascaded list of ItemBorderoCobranca rows. toString renders
 * the bordero by its identificador.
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
public class BorderoTitulos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    private Date dataBordero;
    /**
     * The mappedBy name is "borderoCobranca", not borderoTitulos, so the field in
     * ItemBorderoCobranca must carry exactly that name for the mapping to resolve.
     */
    @OneToMany(mappedBy = "borderoCobranca", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemBorderoCobranca> itemBorderoCobranca = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_ORIGEM")
    private CarteiraCobranca carteiraOrigem;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public BorderoTitulos() {
    }

    /**
     * The borderô's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // String.valueOf(Object) turns a null id into the text "null", so an unsaved bordero
        // prints as "null"; after persist, an id of 42 prints as "42".
        return String.valueOf(identificador);
    }
}
