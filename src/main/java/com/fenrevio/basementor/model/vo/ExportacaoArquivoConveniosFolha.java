/*
 * Keeps start and end positions for an export layout in table EXPORTAC_ARQUIVO_CONVENIO_FOLHA,
 * named explicitly rather than derived from the class name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "EXPORTAC_ARQUIVO_CONVENIO_FOLHA")
@Getter
@Setter
public class ExportacaoArquivoConveniosFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All six positions are strings; nothing here parses them or checks that a start comes before
     * its end.
     */
    private String posFinalColab;
    private String posFinalValor;
    private String posFinalValorA;
    private String posInicialColab;
    private String posInicialValor;
    private String posInicialValorA;
}
