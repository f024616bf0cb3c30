/*
 * Maps a period-closing record for a company; it names a responsible person and owns the
 * pre-events that point to it.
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
public class ReinfR2099 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date periodo;
    /**
     * New instances start at 0, while rows loaded from the database take the stored value instead.
     */
    private Short periodoFechado = 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESP_INF")
    private Pessoa pessoaRespInf;
    /**
     * Inverse of ReinfPreEvento.r2099; cascade ALL with orphan removal deletes a pre-event that is
     * removed from this list, and deletes all of them when this record is deleted.
     */
    @OneToMany(mappedBy = "r2099", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
}
