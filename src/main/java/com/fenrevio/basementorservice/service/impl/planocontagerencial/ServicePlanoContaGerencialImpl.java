/*
 * Spring service for managerial chart-of-accounts entries that finds accounts by code or by group
 * and works out the code for a new account. Group lookups turn the input into a digits-only,
 * zero-padded 15-character value before querying the DAO. getContaGerencial branches on the DTO's
 * analytic/synthetic mark. An analytic account needs a valid, existing group and takes the next
 * sequential code inside it, while a synthetic account needs a group that is not yet registered
 * and gets its code from the helper. Rule failures are raised as ExceptionValidacaoDados with
 * message codes, and an unrecognised mark raises ExceptionInvalidData.
 */
package com.fenrevio.basementorservice.service.impl.planocontagerencial;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaGerencialImpl;
import com.fenrevio.basementorservice.helpers.impl.planoconta.HelperPlanoContaGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoContaGerencial;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.planocontagerencial.web.DTOPlanoContaGerencial;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaGerencialImpl extends ServiceGenericEntityImpl<PlanoContaGerencial, Long, DaoPlanoContaGerencialImpl>
        implements ServicePlanoContaGerencial {

    @Autowired
    public ServicePlanoContaGerencialImpl(DaoPlanoContaGerencialImpl genericDao) {
        super(genericDao);
    }

    @Override
    public PlanoContaGerencial findByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

    @Override
    public PlanoContaGerencial findByGrupo(String grupo) throws ExceptionDatabase {
        if (TMethods.isStrWithData(grupo) && grupo.length() >= 1) {
            //coloca o padrao da mascara
            grupo = ToolString.onlyNumbers(grupo);
            // Non-digit characters are removed first, so formatted and unformatted inputs map to
            // the same 15-character key.
            grupo = ToolString.completaZeros(grupo, 15);

            List<PlanoContaGerencial> list = getGenericDao().findByGrupo(grupo);

            // When several accounts match, the first one returned by the DAO wins; blank input or
            // no match gives null.
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    public DTOPlanoContaGerencial getContaGerencial(DTOPlanoContaGerencial dto) throws ExceptionInvalidData, ExceptionValidacaoDados {
        // The helper is looked up from the application context on each call instead of being
        // injected.
        HelperPlanoContaGerencial helper = ConfApplicationContext.getBean(HelperPlanoContaGerencial.class);
        String grupo = helper.clearCodigoConta(dto.getCodigoGrupo());


        if (TMethods.isEquals(dto.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValueInt())) {

            // The group must pass the analytic-format check and also exist as an account;
            // otherwise error 003 is raised.
            if (helper.validContaAnalitica(grupo) && findByGrupo(grupo) != null) {
                String gerencial = findNextGerencialAnalitica(grupo);
                // Characters 10 to 14 of the 15-character code hold the five-digit sequence within
                // the group, e.g. "010200300000041" gives "00041", which is 41 and so accepted.
                String aux = gerencial.substring(10, 15);

                // The comparison is strict, so a sequence of 99999 is rejected with error 004 just
                // as a larger one would be.
                if (Long.parseLong(aux) < 99999) {
                    dto.setCodigoConta(gerencial);
                    dto.setCodigo(gerencial);
                    // The group is queried again here only to copy its description into the DTO.
                    PlanoContaGerencial voGrupo = findByGrupo(grupo);
                    if (voGrupo != null) {
                        dto.setDescricaoGrupo(voGrupo.getDescricao());
                    }
                    return dto;
                } else {
                    throw new ExceptionValidacaoDados("E.ERP.0164.004");
                }
            } else {
                throw new ExceptionValidacaoDados("E.ERP.0164.003");
            }
        } else if (TMethods.isEquals(dto.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {

            // A synthetic account may only be created for a group that does not exist yet; an
            // existing group gives error 002.
            PlanoContaGerencial voGrupo = findByGrupo(grupo);
            if (voGrupo == null) {
                if (helper.validContaSintetica(grupo, dto)) {
                    // If the group passes validation but is blank, control falls through to error
                    // 006 below.
                    if (TMethods.isStrWithData(grupo)) {
                        dto.setCodigoConta(helper.getContaGerencialSintetica(grupo));
                        dto.setCodigo(dto.getCodigoConta());
                        return dto;
                    }
                } else {
                    throw new ExceptionValidacaoDados("E.ERP.0164.005");
                }
            } else {
                throw new ExceptionValidacaoDados("E.ERP.0164.002");
            }
            throw new ExceptionValidacaoDados("E.ERP.0164.006");
        } else {
            throw new ExceptionInvalidData("E.ERP.0164.007");
        }
    }

    @Override
    public String findNextGerencialAnalitica(String grupo){
        // The DAO result is treated as the last code used in the group and is incremented here;
        // null means the group has no accounts yet.
        String lastCode = getGenericDao().findNextGerencialAnalitica(grupo);
        if (lastCode == null) {
            // The first code of a group is the 10-character group prefix followed by sequence 00001.
            String prefixo = ToolString.completaZeros(ToolString.onlyNumbers(grupo), 15).substring(0, 10);
            return prefixo + "00001";
        } else {
            // Parsing as a number drops leading zeros, e.g. "010200300000041" becomes
            // 10200300000041 and then 10200300000042, which has 14 digits and gets its zero back
            // as "010200300000042".
            Long lLastCode = Long.valueOf(lastCode.trim());
            lLastCode++;
            lastCode = String.valueOf(lLastCode);
            if (lastCode.length() == 14) {
                lastCode = "0" + lastCode;
            }
        }
        return lastCode;
    }

    /**
     * Antes da requisicao para Get entity
     *
     * @param dto o dto a ser verificado.
     */
    public void beforeGet(DTOPlanoContaGerencial dto) {
        // The first 10 characters of the account code are taken as its group prefix, so the code
        // must be at least 10 characters long; findByGrupo then pads the prefix to 15.
        String grupo = dto.getCodigo().substring(0, 10);

        PlanoContaGerencial voGrupo = findByGrupo(grupo);
        if (voGrupo != null) {
            dto.setDescricaoGrupo(voGrupo.getDescricao());
        }
    }

    /**
     * Removes every managerial account through the DAO.
     */
    public void deleteAll() {
        getDao().deleteAll();
    }
}
