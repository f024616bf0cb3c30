/*
 * JPA entity mapped to table TRANSFERENCIA_COLAB_CENT_CUSTO. It records a move between an origem
 * CentroCusto and a destino CentroCusto and owns the item rows that belong to it.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TRANSFERENCIA_COLAB_CENT_CUSTO")
@Getter
@Setter
public class TransferenciaColaboradorCentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINO")
    private CentroCusto destino;
    /**
     * Owned by ItemTransferenciaColaboradorCentroCusto.transferenciaColaboradorCentroCusto; it
     * uses full cascade, and an entry taken out of the list is deleted.
     */
    @OneToMany(mappedBy = "transferenciaColaboradorCentroCusto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemTransferenciaColaboradorCentroCusto> itemColaboradorCentroCusto = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORIGEM")
    private CentroCusto origem;
}
