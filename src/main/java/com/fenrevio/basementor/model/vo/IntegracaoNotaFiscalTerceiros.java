/*
 * Header of a NotaFiscalTerceiros integration run. It groups the per-invoice rows, each of which
 * links one invoice to its accounting lot.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table name is given explicitly instead of being derived from the class name.
 */
@Entity
@Table(name = "INTEGRACAO_NT_FISCAL_TERCEIROS")
@Getter
@Setter
public class IntegracaoNotaFiscalTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Removing a row from this list deletes it, and that row's lot, on flush. New rows need
     * integracaoNotaFiscalTerceiros set so that their foreign key is written.
     */
    @OneToMany(mappedBy = "integracaoNotaFiscalTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoNotaTerceirosNotas> notaTerceiros = new ArrayList<>();
}
