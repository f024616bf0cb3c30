/*
 * Handles a company's NFS-e billing options. Before a save it links the option rows to their
 * parent. It loads options by company as an entity or DTO, and merges helper-built items with the
 * section and option enums for the dynamic options screen. validarCertificado finds the company's
 * third-party service configuration, asks the certificate query client for the company data, and
 * reports the certificate's expiry. Every outcome of that check goes into a WebDTOResult, and
 * ExceptionBase failures are caught rather than rethrown.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamentonfse;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.EnumConstConfigServicoNFSe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstOpFatNFSeOpSections;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstOpFaturamentoNFSeOp;
import com.fenrevio.basementor.helper.impl.opcoesfaturamentonfse.HelperOpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.consultacertificado.UtilConsultaCertificadoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.consultacertificado.NFSeResultDadosEmpresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFaturamentoNFSeImpl;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.opcoesfaturamentonfse.web.DTOOpcoesFaturamentoNFSe;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoNFSeImpl extends ServiceGenericEntityImpl<OpcoesFaturamentoNFSe, Long, DaoOpcoesFaturamentoNFSeImpl> {

    /**
     * Turns a loaded options entity into the item list that getOptions hands to CompOpcoes.
     */
    @Autowired
    private HelperOpcoesFaturamentoNFSe helperOpcoesFaturamentoNFSe;
    /**
     * Supplies the third-party service configuration that the certificate check needs.
     */
    @Autowired
    private ServiceConfigServicosTerceirosImpl serviceConfigServTerceiros;
    @Autowired
    private HelperConfigServicosTerceiros helperConfigServicosTerceiros;

    @Autowired
    public ServiceOpcoesFaturamentoNFSeImpl(DaoOpcoesFaturamentoNFSeImpl dao) {
        super(dao);
    }

    @Override
    public OpcoesFaturamentoNFSe beforeSaveEntity(OpcoesFaturamentoNFSe entity) {
        // A null option list is skipped, so the entity is saved without child rows instead of
        // failing.
        if (entity.getOpcoesFaturamentoNFSeOp() != null) {
            entity.getOpcoesFaturamentoNFSeOp().forEach(i -> i.setOpcoesFaturamentoNFSe(entity));
        }
        return entity;
    }

    public OpcoesFaturamentoNFSe getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesFaturamentoNFSe getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesFaturamentoNFSe> aClass) {

        OpcoesFaturamentoNFSe op = getByIdEmpresa(identificador);
        // Returns null when the company has no options, which keeps "not configured" apart from a
        // DTO with empty fields.
        if (op == null) {
            return null;
        }
        return buildToDTO(op, aClass);

    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Loads the options by primary key. The whole section and option enum sets are then passed
        // in, so every defined option is listed, not only those stored on the entity.
        OpcoesFaturamentoNFSe op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helperOpcoesFaturamentoNFSe.build(op).getItens(), EnumConstOpFatNFSeOpSections.values(),
                EnumConstOpFaturamentoNFSeOp.values());
    }

    /**
     * The result's status is set to ERRO only when the data lookup returns null or an
     * ExceptionBase is thrown. On the other paths only the message is set, or nothing at all when
     * no configuration is found.
     */
    public WebDTOResult validarCertificado(Empresa empresa, OpcoesFaturamentoNFSe opFatNFSe){
        WebDTOResult result = new WebDTOResult();
        try {
            // The configuration is chosen by the NFS-e ID_EMPRESA key compared with the company
            // identifier as a string. An ExceptionBase from this lookup ends in the catch below.
            ConfigServicosTerceiros config = serviceConfigServTerceiros.getContainsValueOrFirstOrThrow(
                    EnumConstConfigServicosTerceiros.FOCUS_NFE,
                    EnumConstConfigServicoNFSe.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());

            // With a null configuration no query is made, and the result is returned as it was
            // constructed.
            if (config != null) {
                UtilConsultaCertificadoNFSe api = new UtilConsultaCertificadoNFSe();
                NFSeResultDadosEmpresa dadosEmpresa = api.validarCertificado(empresa, config, opFatNFSe);
                // A null response counts as a failed check.
                if (isNull(dadosEmpresa)) {
                    result.setStatus(EnumConstantsMentorStatus.ERRO);
                    result.setMessage("E.ERP.0763.002");
                }else {
                    verificarCertificado(dadosEmpresa, result);

                }
            }
        } catch (ExceptionBase ex) {
            result.setStatus(EnumConstantsMentorStatus.ERRO);
            result.setMessage(ex.getFormattedMessage());
        }
        return result;
    }

    /**
     * Converts the expiry string to a Date and compares it with the current time. For example, an
     * expiry of yesterday gives message 001 with the date, and one a year ahead gives 002. A date
     * equal to now is not "before" and so counts as valid. A date that cannot be read (null) gives
     * 003. This method sets only the message and never the status.
     */
    private void verificarCertificado(NFSeResultDadosEmpresa dadosEmpresa, WebDTOResult result){
        Date dataValidadeCertificado = ToolDate.toDate(dadosEmpresa.getCertificadoValidoAte());
        if (isNotNull(dataValidadeCertificado)){
            if (dataValidadeCertificado.before(new Date())){
                result.setMessage(getMessage("M.ERP.0763.001", ToolDate.dateToStr(dataValidadeCertificado)));

            }else {
                result.setMessage(getMessage("M.ERP.0763.002", ToolDate.dateToStr(dataValidadeCertificado)));
            }
        }else{
            result.setMessage(getMessage("M.ERP.0763.003"));
        }
    }

}
