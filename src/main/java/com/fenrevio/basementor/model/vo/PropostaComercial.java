/*
 * Commercial proposal for a Pessoa through a Representante, owning three child lists: indicating
 * persons, items and attached technical-sheet models. Each list cascades every operation and
 * removes orphans, so the children follow the proposal's lifecycle. The Pessoa and the
 * Representante are only referenced.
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
public class PropostaComercial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "propostaComercial", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PropComercialPessoa> indicantes = new ArrayList<>();
    @OneToMany(mappedBy = "propostaComercial", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PropComercialItem> itensProposta = new ArrayList<>();
    /**
     * mappedBy names propComercial, the field in PropComercialModFichaTec, while the other two
     * lists use propostaComercial. Renaming either side breaks the mapping when the persistence
     * unit starts.
     */
    @OneToMany(mappedBy = "propComercial", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PropComercialModFichaTec> propComercialModFichaTec = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
}
