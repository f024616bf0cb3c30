/*
 * Creates and saves ReinfPreEvento records for the items of an ApuracaoReinf. For the caller's
 * company group, each item in the 2010, 2020, 4010, 4020, 4040 and ItemReinf4020NaoIdentificado
 * lists ends up with a pre-event for the environment looked up by code "2" and another for code
 * "1". Each missing record is built by createNewPreEvento, which resolves the environment and the
 * event type through two lookup helpers, and is then saved through the pre-event DAO. The three
 * DAOs are static and are taken once from the Spring context when the class initializes. An
 * optional 4099 item gets one new code "1" record on every call.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementor.model.vo.ItemReinf4099;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinf20102020 {

    /**
     * Shared by all calls and threads; these fields are assigned only in the static initializer
     * below.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento;
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente;
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf;

    static {
        // Runs on first use of the class, so ConfApplicationContext must already be able to supply
        // these beans. An exception thrown here makes class initialization fail, and later uses of
        // the class then fail too.
        daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
        daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
        daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    }

    /**
     * Walks the six item lists in a fixed order and then the single 4099 item. Each missing
     * pre-event is saved at once, one DAO call per record. Every list getter must return a
     * non-null collection, because the for-each loops throw NullPointerException on null. Returns
     * the same vo reference it was given.
     */
    public static Object gerarPreEventoReinfR20102020(ApuracaoReinf vo, Usuario usuario, Empresa empresa) {

        // ==== 2010 =================================================================
        for (ItemReinf2010 item : vo.getItens2010()) {
            // With no pre-events at all, both records are created right away and the scan below is
            // skipped; "2" is saved before "1".
            if (item.getPreEventosReinf().isEmpty()) {
                // Each record gets its own new Date, so the two records of one item can carry
                // slightly different timestamps.
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }
            // achou marks an existing pre-event in environment 1 and achouRestrito one in
            // environment 2. Both count only pre-events whose company group equals the caller's.
            // Pre-events from other groups are ignored, so an item whose pre-events all belong to
            // other groups gets both records.
            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                // The cast literal is boxed to a Short, so equals matches only a Short holding 1.
                // Each existing pre-event needs a non-null empresa, group, tipoAmbiente and
                // codigo, or this line throws. Example: existing pre-events {group A, code 1} and
                // {group B, code 2}, caller in group A, gives achou=true and achouRestrito=false.
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            // With the flags from that example only the "2" record is created; the "1" record
            // already exists for this group. The creation order is the same as in the empty case.
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 2020 =================================================================
        for (ItemReinf2020 item : vo.getItens2020()) {
            if (item.getPreEventosReinf().isEmpty()) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }
            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 4010 =================================================================
        for (ItemReinf4010 item : vo.getItensReinf4010()) {
            if (item.getPreEventosReinf().isEmpty()) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }
            // Both flags start false for each item, so results never carry over from the previous
            // item.
            boolean achou = false, achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 4020 =================================================================
        for (ItemReinf4020 item : vo.getItensReinf4020()) {
            if (item.getPreEventosReinf().isEmpty()) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }

            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 4040 =================================================================
        for (ItemReinf4040 item : vo.getItensReinf4040()) {
            if (item.getPreEventosReinf().isEmpty()) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);

                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);

                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }
            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 4020 nao identificado ================================================
        for (ItemReinf4020NaoIdentificado item : vo.getItensReinf4020NI()) {
            if (item.getPreEventosReinf().isEmpty()) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

                preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                continue;
            }

            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : item.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(item, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }

        // ==== 4099 =================================================================
        if (vo.getItemReinf4099() != null) {
            ReinfPreEvento preEvento = createNewPreEvento(vo.getItemReinf4099(), usuario, empresa, "1", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        }

        return vo;
    }

    /**
     * Builds an unsaved ReinfPreEvento; the caller sets tipoEvento and saves it. Common fields are
     * filled first. Then the instanceof chain picks the item setter, the empresa source and the
     * event-type code for the runtime type of vo. If vo matches none of the seven types, empresa,
     * the item link and tipoEventoReinf stay unset.
     */
    private static ReinfPreEvento createNewPreEvento(Object vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        // Looks up the environment by the given code string through the DAO, once for every
        // pre-event built.
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Copies the value just set by setDataCadastro, so these two lines must stay in this
        // order.
        pre.setDataInicioValidade(pre.getDataCadastro());
        // Sending is left enabled here (value 0); setDataFimVal above leaves the end date
        // explicitly null.
        pre.setDesativarEnvio((short) 0);
        // Marks the record as produced automatically, not by a user.
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        if (vo instanceof ItemReinf2010) {
            ItemReinf2010 item = (ItemReinf2010) vo;
            // The company comes from the item's own apuração, not from the empresa argument. It
            // can therefore differ from the group used for the existence checks in the caller.
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf2010(item);
            // Another DAO lookup for each pre-event, keyed by the enum id of R2010.
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2010.getEnumId()));

        } else if (vo instanceof ItemReinf2020) {
            ItemReinf2020 item = (ItemReinf2020) vo;
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf2020(item);
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2020.getEnumId()));

        } else if (vo instanceof ItemReinf4010) {
            ItemReinf4010 item = (ItemReinf4010) vo;
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf4010(item);
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4010.getEnumId()));

        } else if (vo instanceof ItemReinf4020) {
            ItemReinf4020 item = (ItemReinf4020) vo;
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf4020(item);
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4020.getEnumId()));

        } else if (vo instanceof ItemReinf4040) {
            ItemReinf4040 item = (ItemReinf4040) vo;
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf4040(item);
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4040.getEnumId()));

        } else if (vo instanceof ItemReinf4020NaoIdentificado) {
            ItemReinf4020NaoIdentificado item = (ItemReinf4020NaoIdentificado) vo;
            // This type reaches its apuração through getApuracao rather than getApuracaoReinf,
            // unlike the other item types.
            pre.setEmpresa(item.getApuracao().getEmpresa());
            pre.setItemReinfNaoId(item);
            // Reuses the R4020 event type; the record is told apart from ordinary 4020 records
            // only by which item setter was used.
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4020.getEnumId()));

        } else if (vo instanceof ItemReinf4099) {
            ItemReinf4099 item = (ItemReinf4099) vo;
            pre.setEmpresa(item.getApuracaoReinf().getEmpresa());
            pre.setItemReinf4099(item);
            // Only the 4099 item reaches this branch, and only with code "1" from the caller.
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4099.getEnumId()));
        }

        return pre;
    }

    /**
     * Passes the code string straight to findByCodigo and returns whatever the DAO gives back.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    /**
     * Looks up the event type by its enum id through findByCodigo, unchanged.
     */
    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
