/*
 * JPA entity storing a binary large object together with an archive date, a description and
 * version numbers.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SmartComponentArquivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private byte[] dadosSmartComponent;
    private Date dataArquivamento;
    private String descricao;
    /**
     * A plain number, not a mapped relation. No cascade from SmartComponent reaches these rows,
     * and no lazy proxy is created.
     */
    private Long idSmartComponent;
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String observacao;

    /**
     * JPA creates loaded instances through this no-argument constructor.
     */
    public SmartComponentArquivo() {
    }
}
