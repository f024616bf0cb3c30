/*
 * Records ReinfPreEvento entries of event type R2020 for an ItemReinf2020. It makes sure the item
 * has one inclusion pre-event for each of the two identification environments, looked up by codes
 * "2" and "1", within the caller's company group. gerarPreEventoReinfR2020 works out which of the
 * two are missing, createNewPreEvento fills each new record, and two lookup helpers fetch its
 * environment and event type. Each record is saved at once through the shared DAO.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR2020 {

    /**
     * The DAOs are fetched from the Spring context once, when the class is initialised, and every
     * call shares them.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Returns the same item it was given, so callers get no reference to the pre-events created
     * here.
     */
    public static Object gerarPreEventoReinfR2020(ItemReinf2020 vo, Usuario usuario, Empresa empresa) {
        ReinfPreEvento preEvento;
        // With no pre-events at all, both records are created, code "2" before code "1", and each
        // gets its own new Date().
        if (vo.getPreEventosReinf().isEmpty()) {
            preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        } else {
            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // Only pre-events whose company has the same grupoEmpresa as the argument count.
                // For example, a list holding only a code-1 record of group B, on a call for group
                // A, leaves both flags false, so both records are created.
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            // Each missing environment is filled on its own: an item that holds only a code-2
            // record for this group gets just the code-1 record.
            if (!achouRestrito) {
                preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }

    /**
     * Builds an unsaved, open-ended, automatic pre-event; the company stamped on it comes from the
     * item's apuração.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2020 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Validity starts at the registration date, and the null end date set just above leaves it
        // open.
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf2020(vo);
        // The event type is read from the database by the R2020 enum id on every build, so each
        // new pre-event costs two lookups.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2020.getEnumId()));
        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
