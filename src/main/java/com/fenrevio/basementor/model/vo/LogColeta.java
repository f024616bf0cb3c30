/*
 * JPA entity with string columns for coleta, ativo, coletaAnterior and coletaPosterior, two Date
 * columns, two Integer values and a lazy link to an Empresa.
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
public class LogColeta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A bare Long column rather than a mapped relation, so JPA loads it as a number and never
     * resolves it to an entity.
     */
    private Long ativoIdentificador;
    private String coleta;
    private String ativo;
    private String coletaAnterior;
    private String coletaPosterior;
    private Date dataCadastro;
    private Date dataHoraColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String tipoPontoControle;
    private Integer valorAcumulado;
    private Integer valorColeta;

    /**
     * The JPA provider needs this no-argument constructor to instantiate loaded rows.
     */
    public LogColeta() {
    }
}
