/*
 * Maps one queried NF-e: its key, an emission date held as text, a Short inactive flag, its
 * manifest events and a lazily loaded parent record.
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
public class ConsultaNFeDestNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chNFe;
    private String dataEmissao;
    /**
     * With no mappedBy, this side owns the link. The foreign key column named below lives in the
     * event table and is written from this list, and an event removed from the list has its row
     * deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CON_N_FE_DES_N_FE_EVE_NFE_MA")
    private List<EvtNFeManifestoDest> eventoNfeManifesto = new ArrayList<>();
    private Short inativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTANFE_DESTNFE_AUT")
    private ConsultaNFeDestNFeAut consultaNFeDestNFeAut;
}
