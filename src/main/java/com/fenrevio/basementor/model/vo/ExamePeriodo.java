/*
 * Maps a periodic exam routine with a classification, description, occurrence count and day
 * interval, and owns three item lists for functions, people and vehicles. Every entity operation
 * cascades to all three lists, and items removed from a list are deleted on flush.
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
public class ExamePeriodo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO")
    private ExamePeriodoClassificacao classificacao;
    private String descricao;
    /**
     * Both the functions and people lists are mapped by a child field named rotinaPeriodica, so
     * each child must set that field to this routine or its foreign key is left empty.
     */
    @OneToMany(mappedBy = "rotinaPeriodica", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemControleExamesFuncao> funcoes = new ArrayList<>();
    private Long nrOcorrencia;
    @OneToMany(mappedBy = "rotinaPeriodica", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemControleExamesPessoas> pessoas = new ArrayList<>();
    private Double qtdadeDias;
    /**
     * The vehicles child uses a different back-reference, examePeriodo, so code that builds all
     * three lists must set a different field on this one.
     */
    @OneToMany(mappedBy = "examePeriodo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemControleExamesVeiculos> veiculos = new ArrayList<>();
}
