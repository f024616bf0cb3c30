/*
 * Maps a CSLL and IRPJ assessment for a company, with closing date, assessment type and regime.
 * Its CSLL and IRPJ result rows are held in one-directional lists whose foreign keys live in the
 * child tables and are written from this side.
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
public class ApuracaoCSLLIRPJ implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * No mappedBy: the provider writes ID_APURA_CSLLI_APURAC_CSLL_REAL from this list, so a child
     * is linked only by being in it and is deleted when removed from it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_APURA_CSLLI_APURAC_CSLL_REAL")
    private List<ApuracaoCSLLReal> apuracaoCSLLReal = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_APURA_CSLLI_APURAC_IRPJ_REAL")
    private List<ApuracaoIRPJReal> apuracaoIRPJReal = new ArrayList<>();
    private Date dataFinal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short tipoApuracao;
    private Short tipoRegime;
}
