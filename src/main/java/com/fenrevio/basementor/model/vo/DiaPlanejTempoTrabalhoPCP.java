/*
 * Persistent day of a PlanejTempoTrabalhoPCP, with a dia date, a numeroHorasTrab value and an
 * owned list of DiaPlanejTempoTrabalhoPCPHor rows that are saved and deleted with it.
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
public class DiaPlanejTempoTrabalhoPCP implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dia;
    /**
     * The child must have a field named diaPlanejTempoTrabPCP, and that field, not this list, sets
     * the stored link; removing an element deletes its row.
     */
    @OneToMany(mappedBy = "diaPlanejTempoTrabPCP", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DiaPlanejTempoTrabalhoPCPHor> diaPlanejHorarios = new ArrayList<>();
    private Double numeroHorasTrab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJ_TEMPO_TRABALHOPCP")
    private PlanejTempoTrabalhoPCP planejTempoTrabalhoPCP;

    /**
     * JPA instantiates rows through this no-argument constructor.
     */
    public DiaPlanejTempoTrabalhoPCP() {
    }
}
