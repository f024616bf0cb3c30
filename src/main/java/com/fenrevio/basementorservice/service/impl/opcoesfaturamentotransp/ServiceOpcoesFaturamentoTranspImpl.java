/*
 * Manages a company's transport billing options. Before a save, it links the XML-download
 * authorizations, the option rows and the one-to-one transport relation back to the parent. It
 * looks options up by company, identifier or CNPJ. It builds an unsaved DTO for a new authorized
 * XML-download document after checking it as a CPF/CNPJ. It also lists the dynamic options by
 * section.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamentotransp;

import com.fenrevio.basementor.constants.enums.opcoesfaturamentotransp.EnumConstOpFaturamentoTranspOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFatTranspAutDownXML;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesRelacTransporte;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFaturamentoTranspImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentotransp.HelperOpcoesFaturamentoTransp;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesFaturamentoTransp;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchvomodel.vo.opcoesfaturamentotransporte.DTOOpcoesFaturamentoTransp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoTranspImpl
        extends ServiceGenericEntityImpl<OpcoesFaturamentoTransp, Long, DaoOpcoesFaturamentoTranspImpl>
        implements ServiceOpcoesFaturamentoTransp {

    /**
     * Builds the item list that getOptions passes to CompOpcoes.
     */
    @Autowired
    private HelperOpcoesFaturamentoTransp helper;

    @Autowired
    public ServiceOpcoesFaturamentoTranspImpl(DaoOpcoesFaturamentoTranspImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesFaturamentoTransp beforeSave(OpcoesFaturamentoTransp aux) {
        // Each of the three associations is null-checked on its own, so any of them may be
        // missing. The transport relation is a single object, set directly instead of through
        // forEach.
        if (aux.getOpcoesFatDownloadXMLCTe() != null) {
            aux.getOpcoesFatDownloadXMLCTe().forEach(i -> i.setOpcoesFaturamentoTransporte(aux));
        }
        if (aux.getOpcoesFaturamentoTranspOp() != null) {
            aux.getOpcoesFaturamentoTranspOp().forEach(i -> i.setOpcoesFaturamentoTransp(aux));
        }
        if (aux.getOpcoesRelacTransporte() != null) {
            aux.getOpcoesRelacTransporte().setOpcoesFatTransp(aux);
        }
        return aux;
    }

    @Override
    public OpcoesFaturamentoTransp get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    @Override
    public OpcoesFaturamentoTransp getByCnpjEmpresa(String cnpjEmpresa) {
        // The CNPJ string reaches the DAO exactly as given, with no refining or validation here.
        return getGenericDao().getByCnpjEmpresa(cnpjEmpresa);
    }

    public OpcoesFaturamentoTransp getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesFaturamentoTransp.DTOOpcoesFatTranspAutDownXML criarOpcoesFatTranspAutDownXML(String cpfCnpj) throws ExceptionValidacaoDados {
        // The refined value, not the raw input, is both validated and stored on the new entry.
        cpfCnpj = ToolString.refina(cpfCnpj);
        if (!ValidadeCPFCNPJ.isValid(cpfCnpj)) {
            throw new ExceptionValidacaoDados("E.ERP.000011");
        }
        // Nothing is saved here. The entry exists only to be turned into a DTO that the caller
        // attaches to the options.
        OpcoesFatTranspAutDownXML vo = new OpcoesFatTranspAutDownXML();
        vo.setCnpjCPF(cpfCnpj);
        return buildToDTOGeneric(vo, DTOOpcoesFaturamentoTransp.DTOOpcoesFatTranspAutDownXML.class);
    }

    public DTOOpcoesFaturamentoTransp getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesFaturamentoTransp> aClass) {
        OpcoesFaturamentoTransp op = getByIdEmpresa(identificador);
        if (isNull(op)) {
            return null;
        }
        // A missing transport relation is replaced by an empty one before conversion, so
        // buildToDTO always gets a non-null relation. This changes the loaded entity itself.
        if (isNull(op.getOpcoesRelacTransporte())) {
            op.setOpcoesRelacTransporte(new OpcoesRelacTransporte());
        }
        return this.buildToDTO(op, aClass);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesFaturamentoTransp op = get(idOpcoes);
        // The option enum array is empty, so only the sections and the helper-built items go to
        // CompOpcoes. The NFS-e service, by contrast, passes every option enum value.
        EnumOpDinamicasInterface[] options = new EnumOpDinamicasInterface[0];
        return CompOpcoes.getAllOptions(helper.build(op).getItens(), EnumConstOpFaturamentoTranspOpSections.values(), options);
    }

}
