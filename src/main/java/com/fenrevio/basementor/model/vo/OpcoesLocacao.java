/*
 * Maps a small options record holding one Short setting, a registration date and a lazy Empresa
 * link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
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
public class OpcoesLocacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The column name TIPO_CENT_CUSTO_LANC_GERENCIAL is abbreviated from the field name, so SQL
     * must use it as written.
     */
    @Column(name = "TIPO_CENT_CUSTO_LANC_GERENCIAL")
    private Short tipoCentroCustoLancGerencial;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * JPA creates instances through this no-argument constructor, which leaves every field null.
     */
    public OpcoesLocacao() {
    }
}
