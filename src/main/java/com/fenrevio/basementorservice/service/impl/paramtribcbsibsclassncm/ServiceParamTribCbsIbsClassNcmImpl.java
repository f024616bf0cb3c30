/*
 * Checks the NBS, NCM and CFOP codes entered on a CBS/IBS tax parametrization against the full
 * reference lists returned by their services. It also passes the older parametrization lookup
 * straight through to the DAO. valid first walks each classification, checking its NBS entries and
 * then its NCM entries, and then checks the parametrization's own CFOP list. Each mismatch is
 * added to the validator against the whole parametrization rather than thrown, so one bad code
 * does not stop the remaining checks.
 */
package com.fenrevio.basementorservice.service.impl.paramtribcbsibsclassncm;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.Nbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsCfop;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNcm;
import com.fenrevio.basementorservice.dao.impl.DaoParamTribCbsIbsClassNcmImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.nbs.ServiceNbsImpl;
import com.fenrevio.basementorservice.service.impl.ncm.ServiceNcmImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbsClassNcmImpl extends ServiceGenericEntityImpl<ParamTribCbsIbsClassNcm, Long, DaoParamTribCbsIbsClassNcmImpl>
        implements ValidExtraData<ParamTribCbsIbs> {

    /**
     * Reference-data services used only by valid to fetch the complete code lists.
     */
    final ServiceNcmImpl serviceNcmImpl;
    final ServiceNbsImpl serviceNbsImpl;
    final ServiceCfopImpl serviceCfopImpl;

    public ServiceParamTribCbsIbsClassNcmImpl(ServiceNcmImpl serviceNcmImpl, ServiceNbsImpl serviceNbsImpl, ServiceCfopImpl serviceCfopImpl, DaoParamTribCbsIbsClassNcmImpl genericDao) {
        super(genericDao);
        this.serviceNcmImpl = serviceNcmImpl;
        this.serviceNbsImpl = serviceNbsImpl;
        this.serviceCfopImpl = serviceCfopImpl;
    }

    /**
     * Passes every argument to the DAO unchanged and returns its result, which may be null if the
     * DAO finds nothing.
     */
    public ParamTribCbsIbsClassNcm getParametrizacaoOld(Date dataEmissao,
                                                        Empresa empresa,
                                                        Ncm ncm,
                                                        IncidenciaCbsIbs incidenciaTributaria,
                                                        EnumConstModDocFiscal modeloDocFiscal,
                                                        Cfop cfop) {
        return getDao().getParametrizacaoOld(dataEmissao, empresa, ncm, incidenciaTributaria, modeloDocFiscal, cfop);
    }

    @Override
    public void valid(ValidGenericEntitiesImpl<ParamTribCbsIbs> validador, ParamTribCbsIbs vo) {
        // With no classifications the method returns here, so the CFOP list below is not checked
        // either.
        if (vo == null || vo.getClassificacoes() == null) return;

        for (ParamTribCbsIbsClass classtrib : vo.getClassificacoes()) {
            // Declared inside the loop, so the NBS list is fetched at most once per
            // classification, and only when that classification has a code that qualifies for
            // checking.
            List<Nbs> allNbs = null;
            if (ToolMethods.isWithData(classtrib.getNbs()))
                for (ParamTribCbsIbsClassNbs nbs : classtrib.getNbs()) {
                    // Only codes exactly 9 characters long are looked up; a shorter or longer code
                    // such as "123" is skipped without any error.
                    if (ToolMethods.isStrWithData(nbs.getNbs()) && nbs.getNbs().length() == 9) {
                        if (allNbs == null)
                            allNbs = serviceNbsImpl.findAll();
                        Optional<Nbs> found = allNbs.stream()
                                .filter(i -> ToolMethods.isEquals(i.getCodigo(), nbs.getNbs()))
                                .findFirst();
                        if (!found.isPresent()) {
                            validador.addError(new ValidMessages.Code("V.ERP.2037.015", nbs.getNbs()), vo);
                        }
                    }
                }

            // Fetched lazily in the same way as the NBS list, once per classification that has a
            // qualifying NCM.
            List<Ncm> allNcm = null;
            for (ParamTribCbsIbsClassNcm ncm : classtrib.getNcms()) {
                // Only 8-character codes are checked; other lengths pass silently.
                if (ToolMethods.isStrWithData(ncm.getNcm()) && ncm.getNcm().length() == 8) {
                    if (allNcm == null)
                        allNcm = serviceNcmImpl.findAll();
                    Optional<Ncm> found = allNcm.stream()
                            .filter(i -> ToolMethods.isEquals(i.getCodigo(), ncm.getNcm()))
                            .findFirst();
                    if (!found.isPresent()) {
                        validador.addError(new ValidMessages.Code("V.ERP.2037.016", ncm.getNcm()), vo);
                    } else if (ncm.getRegraExcecaoCbsIbs() != null) {
                        if (!ToolMethods.isEquals(found.get(), ncm.getRegraExcecaoCbsIbs().getNcm())) {
                            validador.addError(new ValidMessages.Code("V.ERP.2037.018",
                                    new Object[]{found.get(), ncm.getRegraExcecaoCbsIbs()}), vo);
                        }
                    }
                }
            }
        }

        // Unlike the lists above, this one is declared outside the classification loop, so the
        // CFOP list is fetched at most once per call.
        List<Cfop> allCfop = null;
        for (ParamTribCbsIbsCfop cfop : vo.getCfops()) {
            if (ToolMethods.isStrWithData(cfop.getCfop()) && cfop.getCfop().length() == 4) {
                if (allCfop == null)
                    allCfop = serviceCfopImpl.findAll();
                // The reference code goes through ToolString.onlyNumbers before the comparison,
                // while the entered 4-character code is compared exactly as stored.
                Optional<Cfop> found = allCfop.stream()
                        .filter(i -> ToolMethods.isEquals(ToolString.onlyNumbers(i.getCodigo()), cfop.getCfop()))
                        .findFirst();
                if (!found.isPresent()) {
                    validador.addError(new ValidMessages.Code("V.ERP.2037.017", cfop.getCfop()), vo);
                }
            }
        }
    }
}
