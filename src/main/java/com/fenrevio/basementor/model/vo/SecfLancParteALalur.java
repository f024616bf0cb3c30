/*
 * JPA entity for one dated LALUR part A entry. It holds type codes, a value, a relation indicator
 * and lazy links to SpedEcf and SecfTabelaDinamica, and it controls the lifecycle of its
 * SecfContabilParteALalur account lines.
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
public class SecfLancParteALalur implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date periodo;
    /**
     * This side is only mappedBy: a line is linked only once its secfLancParteALalur field points
     * here. With cascade ALL, saving or deleting the entry saves or deletes every line. Orphan
     * removal deletes any line taken out of the list. The list is initialised empty rather than
     * null.
     */
    @OneToMany(mappedBy = "secfLancParteALalur", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SecfContabilParteALalur> registrosM310 = new ArrayList<>();
    private Short tipo;
    private Short tipoLancamento;
    private Double valor;
    private Short indicadorRelacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SPED_ECF")
    private SpedEcf spedEcf;
    /**
     * Fetched lazily, so use it within the persistence context that loaded this entry.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_DINAMICA")
    private SecfTabelaDinamica tabelaDinamica;

    public SecfLancParteALalur() {
    }
}
