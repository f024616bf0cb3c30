/*
 * Persists a record that owns lazily loaded foreign keys to one InfAdicionalPessoa and one
 * ModeloFichaTecnica, plus a list of ItemInfAdicionalPesInf linked back through their
 * infAdicionalPesInf field. Its infAdicionalPessoa field decides whether it appears in that
 * parent's list. Saving or removing it cascades to its items, and an item dropped from the list is
 * deleted.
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
public class InfAdicionalPesInf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "infAdicionalPesInf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemInfAdicionalPesInf> itemInfAdicionalPesInf = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_ADICIONAL_PESSOA")
    private InfAdicionalPessoa infAdicionalPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FICHA")
    private ModeloFichaTecnica modeloFicha;

    public InfAdicionalPesInf() {
    }
}
