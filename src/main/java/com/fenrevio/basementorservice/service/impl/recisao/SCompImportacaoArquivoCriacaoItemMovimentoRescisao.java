/*
 * Imports a fixed-position text file of termination entries and applies each line to the matching
 * termination's movement items. Column ranges for register number, reference value and event code
 * come from the payroll export configuration. For each line, the termination is taken from an
 * in-memory list or loaded by register number. An existing item with the same event calculation
 * type is updated in place; otherwise a new item is built by HelperRescisao. The method returns
 * the terminations touched, in first-seen order, and does not call save itself.
 */
package com.fenrevio.basementorservice.service.impl.recisao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementor.model.vo.ExportacaoArquivoConveniosFolha;
import com.fenrevio.basementor.model.vo.ItemMovimentoRescisao;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorservice.helpers.impl.rescisao.HelperRescisao;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.evento.ServiceEventoImpl;
import com.fenrevio.basementortools.tools.textfile.genericreader.ToolTextGenericFileReader;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineConfig;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineGenericReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompImportacaoArquivoCriacaoItemMovimentoRescisao extends ServiceGenericImpl {

    @Autowired
    ServiceRecisaoImpl serviceRecisao;

    @Autowired
    ServiceEventoImpl serviceEvento;

    public List<Recisao> importarArquivoCriacaoItemMovimentoRescisao(File file, ExportacaoArquivoConveniosFolha exportacaoArquivoConveniosFolha) throws ExceptionIO, ExceptionParseObject {
        // The reader is fully configured before any line is read.
        ToolTextGenericFileReader t = lerArquivo(file, exportacaoArquivoConveniosFolha);
        List<Recisao> listRescisao = new ArrayList<>();
        for (TextLineGenericReader textLineGenericReader : t.getLines()) {
            // Sets '.' as the decimal separator on every line's reader so the reference is parsed
            // with a dot decimal.
            textLineGenericReader.getReader().setDecSeparator('.');
            String numeroRegistro = textLineGenericReader.getReg("numeroRegistro").get().getData().trim();
            Double referencia = textLineGenericReader.getReg("referencia").get().asDouble(2);
            Long codigoTipoCalculoEvento = textLineGenericReader.getReg("codigoTipoCalculoEvento").get().asLong();

            // Several lines for the same register number share one termination object, so items
            // from later lines see items added by earlier ones.
            Recisao rescisao = verificarExistRescicaoNumeroRegistro(listRescisao, numeroRegistro);
            Evento evento = serviceEvento.pesquisarEventoPorCodigo(codigoTipoCalculoEvento);

            // A true result means no matching item exists, so a new one is added. On false, the
            // helper has already updated the existing item's reference.
            if (verificarExisteItemMovimentoRescisaoComTipoCalculoEvento(rescisao, evento, referencia)) {
                rescisao.getItemRescisao().add(new HelperRescisao().criarItemMovimentoRescisao(rescisao, evento, codigoTipoCalculoEvento, referencia));
            }

        }
        return listRescisao;
    }

    /**
     * Declares three named fields, each with start and end positions parsed from the configuration
     * strings with Integer.parseInt. A non-numeric setting throws NumberFormatException.
     */
    private ToolTextGenericFileReader lerArquivo(File file, ExportacaoArquivoConveniosFolha exportacaoArquivoConveniosFolha) throws ExceptionIO {
        TextLineConfig readerConfig = new TextLineConfig();
        TextLineConfig.Line line = readerConfig.newLine();
        TextLineConfig.Reg reg;
        reg = new TextLineConfig.Reg("numeroRegistro", Integer.parseInt(exportacaoArquivoConveniosFolha.getPosInicialColab()), Integer.parseInt(exportacaoArquivoConveniosFolha.getPosFinalColab()));
        line.addReg(reg);
        reg = new TextLineConfig.Reg("referencia", Integer.parseInt(exportacaoArquivoConveniosFolha.getPosInicialValor()), Integer.parseInt(exportacaoArquivoConveniosFolha.getPosFinalValor()));
        line.addReg(reg);
        reg = new TextLineConfig.Reg("codigoTipoCalculoEvento", Integer.parseInt(exportacaoArquivoConveniosFolha.getPosInicialValorA()), Integer.parseInt(exportacaoArquivoConveniosFolha.getPosFinalValorA()));
        line.addReg(reg);
        return new ToolTextGenericFileReader(file, readerConfig);
    }

    /**
     * Searches the already-loaded terminations first and queries the service only on a miss. The
     * loaded result is appended so the next line with this register number reuses it.
     */
    private Recisao verificarExistRescicaoNumeroRegistro(List<Recisao> listRescisao, String numeroRegistro) {
        for (Recisao rescisao : listRescisao) {
            if (isEquals(rescisao.getColaborador().getNumeroRegistro(), numeroRegistro)) return rescisao;
        }
        Recisao rescisao = serviceRecisao.pesquisarRecisaoPorColaboradorNumeroRegistro(numeroRegistro);
        listRescisao.add(rescisao);
        return rescisao;
    }

    /**
     * Compares each item's calculation type with the first calculation type of the event. On the
     * first match it sets informarValor to NAO, stores the new reference and returns false. It
     * returns true only when no item matches.
     */
    private Boolean verificarExisteItemMovimentoRescisaoComTipoCalculoEvento(Recisao rescisao, Evento evento, Double referencia) {
        for (ItemMovimentoRescisao itemMovimentoRescisao : rescisao.getItemRescisao()) {
            if (isEquals(itemMovimentoRescisao.getEventoColaborador().getTipoCalculoEvento(), evento.getTipoCalculoEvento().getFirst())) {
                itemMovimentoRescisao.setInformarValor(EnumConstantsMentorSimNao.NAO.getValue());
                itemMovimentoRescisao.setReferencia(referencia);
                return false;
            }
        }
        return true;
    }

}
