/*
 * Maps a stored record for one BicoBombaCombustivel within an NFCeControleCaixa, with a
 * dataEncerramento, a Long status and serialForSinc; Lombok generates the accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCeEncerranteAbastecimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Neither link cascades; both must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BICO")
    private BicoBombaCombustivel bico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_CAIXA")
    private NFCeControleCaixa controleCaixa;
    private Date dataEncerramento;
    /**
     * quantidade and valor are Integer, not Double, so they hold whole numbers only.
     */
    private Integer quantidade;
    private Long status;
    private Integer valor;
    private String serialForSinc;

    public NFCeEncerranteAbastecimento() {
    }
}
