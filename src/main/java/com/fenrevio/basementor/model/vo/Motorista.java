/*
 * Persists a driver record. It holds CPF, CNH data (category, numbers, issue and expiry dates,
 * issuing federative unit), ASO expiry, blood type, an own-driver value and a registration date.
 * It has lazy links to the person and the company.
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
public class Motorista implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String categoriaCNH;
    private String cpf;
    /**
     * These dates are mutable java.util.Date objects, shared through the Lombok getters and
     * setters.
     */
    private Date dataEmissaoCNH;
    private Date dataVencimentoASO;
    private Date dataVencimentoCNH;
    private Short motoristaProprio;
    private String numeroCNH;
    private String numeroRegistroCNH;
    /**
     * The person and company are lazy proxies, so read them while the persistence context is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private String tipoSanguineo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FEDERATIVA_CNH")
    private UnidadeFederativa unidadeFederativaCNH;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * This explicit no-argument constructor is the one JPA uses to instantiate the entity.
     */
    public Motorista() {
    }
}
