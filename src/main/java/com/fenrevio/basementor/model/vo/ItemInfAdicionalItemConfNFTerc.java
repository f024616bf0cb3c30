/*
 * JPA entity holding one text value for a technical-sheet model item inside an
 * InfAdicionalItemConfNFTerc, mapped to the table IT_INF_ADICIONA_IT_CONF_NF_TERC. Java's implicit
 * no-argument constructor serves JPA.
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
@Table(name = "IT_INF_ADICIONA_IT_CONF_NF_TERC")
@Getter
@Setter
public class ItemInfAdicionalItemConfNFTerc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITENS_MODELO_FICHA_TECNICA")
    private ItemModeloFichaTecnica itensModeloFichaTecnica;
    private String valor;
    /**
     * Persist and merge cascade to the parent record, so saving a value with an unsaved parent
     * stores the parent first. Removing the value leaves the parent.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_INF_ADICIONAL_ITEM_CONF_N_FE")
    private InfAdicionalItemConfNFTerc infAdicionalItemConfNFe;
}
