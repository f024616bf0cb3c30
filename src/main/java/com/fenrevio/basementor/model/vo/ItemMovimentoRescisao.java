/*
 * JPA entity linking an EventoColaborador and a Recisao with values, flags and a text field, and
 * owning a list of IntegracaoBdHorasRecisao rows.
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
public class ItemMovimentoRescisao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL includes remove, so deleting this item also deletes its EventoColaborador.
     * ItemMovimentoFerias and ItemMovimentoFolha leave the event in place. The delete can fail on
     * a foreign key if other rows still point to that event.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_EVENTO_COLABORADOR")
    private EventoColaborador eventoColaborador;
    /**
     * Inverse side: each IntegracaoBdHorasRecisao points here through its itemRecisao field, which
     * must be set for the link to be stored. Removing an entry from this list deletes its row.
     */
    @OneToMany(mappedBy = "itemRecisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoBdHorasRecisao> integracoesBdHoras = new ArrayList<>();
    private Double valor;
    private String campo;
    private Short compoeMediaRescisao;
    private Short informarValor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RECISAO")
    private Recisao recisao;
    private Double referencia;
    private String lancado;

    public ItemMovimentoRescisao() {
    }
}
